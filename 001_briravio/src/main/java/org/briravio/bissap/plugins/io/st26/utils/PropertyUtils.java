package org.briravio.bissap.plugins.io.st26.utils;

/**
 * Some utility methods for the properties.
 * 
 */
public final class PropertyUtils {

	/** Do not allow instantiation. */
	private PropertyUtils() {
	}

	/**
	 * Returns null if an empty string is passed.
	 * @param value a property value possibly empty
	 * @return <code>null</code> if the value is an empty string
	 */
	public static String getNullIfEmpty(String value) {
		// Both null and "" give null; whitespace-only strings are returned unchanged, e.g. " "
		// stays " ".
		String result;
		if (value == null) {
			result = null;
		} else if (value.length() == 0) {
			result = null;
		} else {
			result = value;
		}
		return result;
	}
}
