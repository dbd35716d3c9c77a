/*
 * Application-level checked exception that keeps BissapException's status behaviour, with both
 * severity and code set to ERROR.
 */
package org.briravio.bissap.exceptions;

public class AppException extends BissapException {

	private static final long serialVersionUID = -5438490356395548989L;

	public AppException() {
		super();
	}

	public AppException(String message) {
		super(message);
	}

}
