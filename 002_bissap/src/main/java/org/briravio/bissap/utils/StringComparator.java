/*
 * Orders strings lexicographically, ignoring case unless the constructor is given false; the
 * no-argument constructor ignores case.
 */
package org.briravio.bissap.utils;

import java.util.Comparator;

/**
 * Compare 2 strings with or without case sensitivity
 */
public class StringComparator implements Comparator<String> {

	private boolean ignoreCase;

	public StringComparator() {
		this(true);
	}

	public StringComparator(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public int compare(String left, String right) {
		// A null left or right string throws NullPointerException.
		return ignoreCase ? left.compareToIgnoreCase(right) : left.compareTo(right);
	}
}
