/*
 * Normalises a feature location string, or returns null when it cannot. Whitespace and parentheses
 * are removed first. Simple positions and ranges then pass through unchanged, three-dot and hyphen
 * ranges are rewritten with two dots, and anything else gives null.
 */
package org.briravio.bissap.plugins.io.st25.utils;

import org.apache.regexp.RE;
import org.briravio.bissap.utils.StringUtils;

public class FeatureLocationFormatter {

	private FeatureLocationFormatter(){};
	
	public static String formatLocation(String rawLocation) {

		String location = rawLocation;
		location = StringUtils.deleteWhitespace(location);
		// operator locations are not handled
		if (StringUtils.containsAny(location, new String[] { "join",
				"complement" })) {
			return null;
		}
		// strip parentheses
		if (StringUtils.containsAny(location, new String[] { "(", ")" })) {
			location = StringUtils.replaceEach(location, new String[] { "(",
					")" }, new String[] { "", "" });
		}

		if (StringUtils.isBlank(location)) {
			return null;
		}

		// Patterns are tried in order and the first shape that matches is returned as is; for
		// example, (1)..(10) becomes 1..10 and passes the two-dot check.
		RE re = null;
		String split = "";
		try {
			re = new RE("^([0-9]|([0-9]*,[0-9]*))*$");
			if (re.match(location)) {
				return location;
			}
			re = new RE("^[0-9]*\\.[0-9]*$");
			if (re.match(location)) {
				return location;
			}
			re = new RE("^[0-9]*\\^[0-9]*$");
			if (re.match(location)) {
				return location;
			}
			re = new RE("^[0-9]*\\.{2}>?[0-9]*$");
			if (re.match(location)) {
				return location;
			}
			re = new RE("^<?[0-9]*\\.{2}>?[0-9]*$");
			if (re.match(location)) {
				return location;
			}
			re = new RE("^<?[0-9]*$");
			if (re.match(location)) {
				return location;
			}
			// Shapes that need rewriting only pick a separator here; the split and rejoin happen
			// after the try block.
			re = new RE("^[0-9]*[:blank:]*[0-9]*$");
			if (re.match(location)) {
				split = null;
			}
			else if ((re = new RE("^[:digit:]+\\.{3}[:digit:]+$")).match(location)) {
				split = ".";
			}
			else if ((re = new RE("^[:digit:]+-*[:digit:]+$"))
					.match(location)) {
				split = "-";
			} else {
				split = "unknown";
			}
		}
		catch (StackOverflowError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		
		// The rewrite is used only when splitting on the chosen separator gives exactly two
		// tokens, which are joined with two dots.
		if (!"unknown".equals(split)) {
			String[] tokens = StringUtils.splitByWholeSeparator(location, split);
			if (tokens.length != 2) {
				return null;
			}
			return String.format("%1$s..%2$s", tokens[0], tokens[1]);
		}
		return null;
	}
}
