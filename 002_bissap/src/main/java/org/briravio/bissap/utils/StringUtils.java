package org.briravio.bissap.utils;

/**
 * utility functions for String
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * Create replacement list for given search list and a replacement value
	 * then call the {@link StringUtils}.replaceEach method with the generated
	 * lists
	 * 
	 * @param text
	 *            : text to be modified
	 * @param searchList
	 *            : list of string that will be replaced
	 * @param replacement
	 *            : replacement value
	 * @return text that has been modified
	 */
	public static String replaceEach(String text, String[] searchList, String replacement) {
		// Every search string maps to the same replacement, e.g. {"a","b"} with "-" turns "cab"
		// into "c--".
		String[] repList = new String[searchList.length];
		for (int i = 0; i < searchList.length; i++) {
			repList[i] = replacement;
		}
		return replaceEach(text, searchList, repList);
	}

	/**
	 * @param string
	 *            : String to be processed
	 * @return a string that does not contain numbers
	 */
	public static String removeNumbers(String string) {
		// Every digit is removed, e.g. "A12b3" becomes "Ab".
		return replaceEach(string, new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }, new String[] { "", "", "", "", "",
				"", "", "", "", "" });
	}

	/**
	 * Check if the string ends with at least one element of searchStr
	 * 
	 * @param string
	 *            : string to be checked
	 * @param searchStr
	 * @return true if string ends with at least one element of searchStr else false
	 */
	public static boolean endsWithAny(String string, String... searchStr) {
		// A blank string gives false, even when a search element would match it.
		if (isNotBlank(string)) {
			for (String s : searchStr) {
				if (string.endsWith(s))
					return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Check if the string ends with at least one character of charters
	 * 
	 * @param string
	 *            : string to be checked
	 * @param charters
	 *            : list of characters
	 * @return true if string ends with at least one element of charters else false
	 */
	public static boolean endsWithAny(String string, String charters) {
		// Unlike the varargs overload, this one has no blank check. Each character is tried as a
		// one-letter suffix, and empty charters gives false.
		String character;
		for (int i = 0; i < charters.length(); i++) {
			character = charters.charAt(i) + "";
			if (string.endsWith(character))
				return true;
		}
		return false;
	}

	/**
	 * Check if the string ends with digit
	 * 
	 * @param string
	 *            : string to be checked
	 * @return true if string ends with a digit
	 */
	public static boolean endsWithNumeric(String string) {
		// For example "SEQ12" gives true and "12a" gives false.
		return endsWithAny(string, "0123456789");
	}

	/**
	 * Allow prefix and postfix to be different, the string is surrounded (if
	 * not already) by those strings
	 * 
	 * @param string
	 *            : string to be modified
	 * @param wrapBegin
	 *            : prefix
	 * @param wrapEnd
	 *            : postfix
	 * @return String surrounded by wrapBeginString and wrapEndString
	 */
	public static String wrapStringAround(String string, String wrapBegin, String wrapEnd) {
		// Blank input gives null, not the markers alone. Each side is added only if missing, so
		// "abc" becomes "[abc]" and "[abc" also becomes "[abc]".
		if (isBlank(string)) {
			return null;
		}

		if (!string.startsWith(wrapBegin)) {
			string = wrapBegin + string;
		}

		if (!string.endsWith(wrapEnd)) {
			string += wrapEnd;
		}

		return string;
	}

	/**
	 * Surround the string (if not already) by the same prefix and postfix
	 * 
	 * @param string
	 *            : string to be modified
	 * @param wrap
	 *            : prefix and postfix
	 * @return String surrounded by wrapString
	 */
	public static String wrapStringAround(String string, String wrap) {
		return wrapStringAround(string, wrap, wrap);
	}

	/**
	 * Allow prefix and postfix to be different
	 * 
	 * @param string
	 *            : string to be modified
	 * @param stripBegin
	 *            : prefix which will be removed
	 * @param stripEnd
	 *            : postfix which will be removed
	 * @return String without stripBegin and stripEnd
	 */
	public static String stripStringAround(String string, String stripBegin, String stripEnd) {
		// Each side is removed at most once, so "((x))" with "(" and ")" gives "(x)".
		if (string.startsWith(stripBegin)) {
			// The first occurrence is the prefix here, because the string starts with it.
			string = replaceFirst(string, stripBegin, "");
		}

		if (string.endsWith(stripEnd)) {
			string = string.substring(0, string.length() - stripEnd.length());
		}
		return string;
	}

	/**
	 * Remove the same prefix and postfix from the string
	 * 
	 * @param string
	 *            : string to be modified
	 * @param strip
	 *            : prefix and postfix which will be removed
	 * @return String without strip
	 */
	public static String stripStringAround(String string, String strip) {
		return stripStringAround(string, strip, strip);
	}

	public static String replaceFirst(String text, String searchString, String replacement) {
		// Only the first occurrence is replaced, and text without the search string comes back
		// unchanged.
		int indexOf = text.indexOf(searchString);
		if (indexOf > -1) {
			text = replaceOnce(text, searchString, replacement);
		}
		return text;
	}

	/**
	 * Remove character between two specified positions
	 * 
	 * @param text
	 * @param start
	 *            : beginning position
	 * @param end
	 *            : end position
	 * @return text without the characters between start and end
	 */
	public static String removeBetweenPosition(String text, int start, int end) {
		// start is inclusive and end is exclusive, so ("test", 0, 1) gives "est".
		return text.substring(0, start) + text.substring(end);
	}

	/**
	 * An empty search list gives false, and the loop stops at the first match.
	 */
	public static boolean containsAnyIgnoreCase(String str, String... search) {
		boolean contains = false;
		for (String s : search) {
			contains = containsIgnoreCase(str, s);
			if (contains) {
				break;
			}
		}

		return contains;
	}

	public static boolean containsAny(String str, String... search) {
		boolean contains = false;
		for (String s : search) {
			contains = contains(str, s);
			if (contains) {
				break;
			}
		}

		return contains;
	}

	/**
	 * The commons-lang equals is null-safe, so a null str matches a null element.
	 */
	public static boolean equalsAny(String str, String... search) {
		for (String s : search) {
			if (equals(str, s)) {
				return true;
			}
		}
		return false;
	}

	public static boolean equalsAnyIgnoreCase(String str, String... search) {
		for (String s : search) {
			if (equalsIgnoreCase(str, s)) {
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) {
		System.out.println("Before: test");
		String striped = removeBetweenPosition("test", 0, 1);
		System.out.println("After: " + striped);
	}
}
