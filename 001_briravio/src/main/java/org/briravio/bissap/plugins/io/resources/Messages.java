package org.briravio.bissap.plugins.io.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class which provides direct access to the messages bundle and allows
 * easier storage and retrieval of localized messages.
 * 
 */
public final class Messages {

	/** the name of bundle in which the messages are stored */
	private static final String BUNDLE_NAME = "messages"; //$NON-NLS-1$

	/** the resource bundle containing the messages */
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Disabled default constructor for the utility class
	 */
	private Messages() {
		super();
	}

	
	/**
	 * Sets the resource bundle to be used.
	 * 
	 * @param bundle
	 *            the bundle to be used for messages retrieval
	 */
	public static void setBundle(ResourceBundle bundle) {
		// Replaces the bundle for every later lookup across the application. Passing null makes
		// getString throw NullPointerException, because that method only catches
		// MissingResourceException.
		RESOURCE_BUNDLE = bundle;
	}

	/**
	 * Provide simple access to the messages in the bundle.
	 * 
	 * @param key
	 *            the key in the bundle
	 * @return the message in the bundle or <code>!key!</code> if the resource
	 *         was not found
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key is returned wrapped in exclamation marks, e.g. "title" gives
			// "!title!", so missing translations show up in the UI instead of failing.
			return '!' + key + '!';
		}
	}
}
