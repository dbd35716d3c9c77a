/*
 * Holds verification text as public static String fields, all declared without initializers, so
 * each is null until something assigns it. The static block passes the shared "i18n/messages" base
 * name and this class to initializeMessages. Java runs that block once, before any outside field
 * read or getMessage call. getMessage forwards to BissapNLS.bind exactly as the other two classes
 * do. The private constructor and final modifier allow no instances.
 */
package org.briravio.bissap.lang.resources;

public final class VerificationMessages extends BissapNLS {

	public static String APPLICANT;
	public static String APPLICATION_DOCUMENT;
	public static String APPLICATION_REFERENCE;
	public static String AT_MOST_ONE_REFERENCE_CAN_BE_PRESENT;
	public static String ERRORS_DETECTED;
	public static String FEATURE_KEY_OVERRIDEN_INFO_MESSAGE;
	public static String FEATURE_LOCATION_ADDED_INFO_MESSAGE;
	public static String FEATURE_MANDATORY_QUALIFIER_ADDED_INFO_MESSAGE;
	public static String INCORRECT_FEATURE_LOCATION_EXPLANATION;
	public static String INITIALIZING_VERIFICATION_ENGINE;
	public static String MANDATORY_FIELD_EXPLANATION;
	public static String MANDATORY_FIELD_MISSING;
	public static String MISSING_SEQUENCE_ERROR_EXPLANATION;
	public static String NO_DEFAULT_ADDRESS_FOR_APPLICANT_WARNING_EXPLANATION;
	public static String NO_DEFAULT_ADDRESS_FOR_APPLICANT_WARNING_MESSAGE;
	public static String NO_ERRORS;
	public static String NO_NAME_APPLICANT_WARNING_EXPLANATION;
	public static String NO_NAME_APPLICANT_WARNING_MESSAGE;
	public static String OPEN_VERIFICATION_SUMMARY_FILE;
	public static String OVERALL_ERRORS;
	public static String OVERALL_ERRORS_FOR_SUMMARY_REPORT;
	public static String PRIORITY_CLAIM;
	public static String SEQUENCE_NOT_PARSABLE_ERROR_EXPLANATION;
	public static String SEQUENCE_NOT_PARSABLE_ERROR_MESSAGE;
	public static String SEQUENCE_ORGANISM_CORRECTED_INFO_MESSAGE;
	public static String SEQUENCE_REPLACE_U_WITH_T_INFO_MESSAGE;
	public static String SEQUENCE_TRANSLATE_FROM_3_TO_1_INFO_MESSAGE;
	public static String TO_MANY_REFERENCES;
	public static String VERIFICATION_OF_THE_PROJECT_CANNOT_BE_PERFORMED;
	public static String VERIFICATION_OF_THE_FILE_CANNOT_BE_PERFORMED;
	public static String VERIFICATION_REPORT_NAME;

	static {
		// Because it comes after every field declaration and no field has an initializer, nothing
		// later overwrites what this call assigns. A failure here turns into
		// ExceptionInInitializerError, and every later use of the class fails.
		initializeMessages("i18n/messages", VerificationMessages.class);
	}

	/**
	 * Ignores the fields of this class. For equal arguments its result matches
	 * UIMessages.getMessage and ValidationMessages.getMessage. It still forces class
	 * initialization first, so the static block has run.
	 */
	public static String getMessage(final String key, final Object... params) {
		return BissapNLS.bind(key, params);
	}

	private VerificationMessages() {

	}
}
