package org.briravio.bissap.exceptions;

/**
 * Thrown when a file cannot be imported; it wraps the failure that stopped the import.
 */
public class ImportException extends BissapException {

	private static final long serialVersionUID = 4185716393327026421L;

	public ImportException(Throwable cause) {
		super(cause);
	}

}
