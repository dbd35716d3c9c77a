package org.briravio.bissap.exceptions;

/**
 * Built with a message only; severity and code stay at ERROR.
 */
public class TranslationException extends BissapException {

	private static final long serialVersionUID = -8517222744057447437L;

	/**
	 * Instantiates a new translation exception.
	 * 
	 * @param string
	 *            the string
	 */
	public TranslationException(String string) {
		super(string);
	}

}
