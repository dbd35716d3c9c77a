package org.briravio.bissap.exceptions;

/**
 * Thrown when a project cannot be exported; it wraps the failure that stopped the export.
 */
public class ExportException extends BissapException {

	private static final long serialVersionUID = -2675180419532671893L;

	public ExportException(Throwable cause) {
		super(cause);
	}

}
