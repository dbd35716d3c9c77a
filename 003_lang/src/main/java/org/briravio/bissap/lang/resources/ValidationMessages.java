/*
 * Holds validation text as public static String fields that begin as null, filled only through the
 * static block's call to initializeMessages with the shared "i18n/messages" base name. getMessage
 * forwards straight to BissapNLS.bind and reads none of these fields.
 */
package org.briravio.bissap.lang.resources;

public final class ValidationMessages extends BissapNLS {

	public static String ALLOWED_DESCRIPTION_1;
	public static String FIELD_IS_INCORRECT;
	public static String IS_A_MANDATORY_QUALIFIER_KEY_FOR_THIS_TYPE_OF_FEATURE;
	public static String IS_NOT_CONTAINED_IN_THE_ORIGINAL_SEQUENCE;
	public static String MUST_NOT_BE_BLANK;
	public static String PROJECT_NAME_MUST_BE_UNIQUE;
	public static String REMOTE_LOCATIONS_NOT_SUPPORTED;
	public static String SPACES_NOT_ALLOWED;
	public static String LOCATION_NOT_SUPPORTED;
	public static String INCORRECT_MOLECULE_TYPE;

	static {
		// Runs once when ValidationMessages is first initialized, after the field declarations
		// above. If it throws, later uses of the class fail with NoClassDefFoundError.
		initializeMessages("i18n/messages", ValidationMessages.class);
	}

	public static String getMessage(final String key, final Object... params) {
		return BissapNLS.bind(key, params);
	}

	private ValidationMessages() {

	}
}
