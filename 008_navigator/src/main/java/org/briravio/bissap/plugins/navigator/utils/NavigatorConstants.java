/*
 * Holds the string keys and literals shared by the navigator code. Each one is a compile-time
 * constant, so Java copies its value into every class that reads it, and changing a literal means
 * recompiling those classes too.
 */
package org.briravio.bissap.plugins.navigator.utils;

public final class NavigatorConstants {
	
	public static final String HAS_GAPS = "has_gaps";
	
	public static final String EMPTY = "empty";
	
	public static final String MIN_SIZE = "minSize";
	
	public static final String CLIPBOARD = "clipboard";
	
	public static final String CLIPBOARD_FOR_SEQ = "clipboardForSeq";
	
	public static final String String_000 = "000";

	public static final String cds = "cds";
	
	public static final String generated = "generated";

	public static final String noApplicants = "noApplicants";

	public static final String noSequences = "noSequences";

	public static final String imported = "imported";

	public static final String ROOT = "ROOT";

	/**
	 * The square brackets are part of these two values, so callers print them as they are, without
	 * adding brackets.
	 */
	public static final String string_in_brackets_source = "[source]";
	
	public static final String string_in_brackets_CDS = "[CDS]";

	public static final String hasGenerated = "hasGenerated";

	public static final String noReferences = "noReferences";

	public static final String noClaims = "noClaims";

	public static final String lessThan2Claims = "lessThan2Claims";

	public static final String CLIPBOARD_FOR_APP = "clipboardForApp";

	public static final String MAX_CHILDREN = "maxChildren";

}
