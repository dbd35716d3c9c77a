/*
 * Provides shared UI labels and dialog headers as public static strings tied to the
 * "i18n/messages" bundle, plus a getMessage helper that formats a key with arguments. The class is
 * final and has a private constructor, so it is used only through its static members. Its static
 * initializer runs once, when the class is first used, and passes the bundle name and this class
 * to BissapNLS.initializeMessages.
 */
package org.briravio.bissap.lang.resources;

public final class CommonMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/messages"; //$NON-NLS-1$

    /**
     * Nothing in this class assigns these fields. They are not final, so each holds null until
     * initializeMessages or other code sets it.
     */
    public static String SEQUENCE_GENERATED_NOTE;

    public static String OK;

    public static String CANCEL;

    public static String DELETE;

    public static String CREATE;

    public static String UPDATE;

    public static String EDIT;

    public static String CLOSE;

    public static String QUESTION_HEADER;

    public static String CONFIRM_HEADER;

    public static String DELETE_MESSAGE;

    public static String INFORMATION_HEADER;

    public static String ERROR_HEADER;

    public static String WARNING_HEADER;

    public static String DIR;

    public static String FILE;

    public static String FILENAME;

    public static String RESTART_HEADER;

    public static String RESTART_REQUIRED;

    public static String UNKNOWN;

    public static String ALL;

    public static String BROWSE;

    public static String SAVE;

    public static String NEW;

    public static String EDITOR_HEADER;

    public static String DETAILS_HEADER;

    public static String APPLY_CHANGES;

    public static String DISCARD_CHANGES;

    public static String ERROR;

    public static String HELP;

    public static String ERRORS;

    public static String WARNINGS;

    public static String PROJECT;

    public static String FALSE;

    public static String TRUE;

    static {
        BissapNLS.initializeMessages(BUNDLE_NAME, CommonMessages.class);
    }

    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

    private CommonMessages() {
    }
}
