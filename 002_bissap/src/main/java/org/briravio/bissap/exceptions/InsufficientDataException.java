package org.briravio.bissap.exceptions;

/**
 * Thrown when data that must be written is missing.
 */
public class InsufficientDataException extends BissapException {

	private static final long serialVersionUID = -1942861073583940616L;

	public InsufficientDataException(String message) {
		super(message);
	}

}
