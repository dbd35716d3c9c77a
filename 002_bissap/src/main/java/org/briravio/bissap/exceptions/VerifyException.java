package org.briravio.bissap.exceptions;

/**
 * Thrown when a verification cannot be run to its end. It is unchecked, as the rules are fired
 * from methods that declare no exception.
 */
public class VerifyException extends RuntimeException {

	private static final long serialVersionUID = 7320912657466281032L;

	public VerifyException(Throwable cause) {
		super(cause);
	}

	public VerifyException(String message, Throwable cause) {
		super(message, cause);
	}

}
