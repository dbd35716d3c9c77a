/*
 * Holds the application's error and warning texts as public static strings tied to the
 * "i18n/messages" bundle, which CommonMessages, MenuMessages, TooltipMessages and
 * TranslationPluginMessages also name. Its static initializer runs before any field is read
 * through this class and passes the bundle name and this class to BissapNLS.initializeMessages.
 * The class is final and its constructor is private, so its static members are the only way in.
 */
package org.briravio.bissap.lang.resources;

public final class ErrorMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/messages"; //$NON-NLS-1$

    public static String FIX_ERRORS_FIRST;

    public static String PROJECT_CANNOT_BE_EXPORTED;

    public static String FILE_CONVERSION_IMPOSSIBLE;

    public static String DB_CANNOT_BE_STARTED_TITLE;

    public static String UNEXPECTED_APPLICATION_LOCATION_NOT_SET;

    public static String APPLICATION_ALREADY_OPENED_MESSAGE;

    public static String TRYING_TO_ADD_IDENTICAL_ORGANISM;

    public static String SELECT_ONE_ORGANISM_ONLY_WARNING;

    public static String DIR_NOT_SELECTED_ERROR;

    public static String FILE_NOT_SELECTED_ERROR;

    public static String BACKUP_ERROR;

    public static String RESTORE_ERROR;

    public static String COUNTRY_PREFERENCE_NOT_SELECTED_ERROR;

    public static String LANGUAGE_PREFERENCE_NOT_SELECTED_ERROR;

    public static String VALIDATION_ERRORS_FIRSTLY;

    public static String VALIDATION_ERRORS_BEFORE_SAVE;

    public static String FIELD_REQUIRED_ERROR;

    public static String NO_ADDRESS_SPECIFIED_ERROR;

    public static String NO_DEFAULT_ADDRESS_SPECIFIED_ERROR;

    public static String QUALIFIER_NAME_EMPTY_ERROR;

    public static String QUALIFIER_NAME_NOT_KNOWN_ERROR;

    public static String QUALIFIER_DUPLICATE_ERROR;

    public static String IMPORT_ENGINE_NOT_FOUND_ERROR;

    public static String ACTION_ERROR;

    public static String SEQUENCE_NUMBER_USED_ERROR;

    public static String SEQUENCE_ORDERING_NOT_FINISHED_ERROR;

    public static String PROJECT_IS_NOT_VALID_CANNOT_EXPORT_UNTIL_ERRORS_ARE_FIXED;

    public static String VERIFICATION_HAD_ERRORS_BUT_THERE_ARE_NO_ERRORS;

    public static String NO_ERRORS_DETECTED;

    public static String NAME_CLASS_PREFERENCE_NOT_SELECTED_ERROR;

    public static String UNKNOWN_ORGANISM_ERROR;

    static {
        // initialize resource bundle
        BissapNLS.initializeMessages(BUNDLE_NAME, ErrorMessages.class);
    }

    private ErrorMessages() {
    }

    /**
     * Forwards the key and the arguments unchanged to BissapNLS.bind, and this class's bundle name
     * is not passed along. A call made with only a key sends an empty argument array, not null.
     */
    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

}
