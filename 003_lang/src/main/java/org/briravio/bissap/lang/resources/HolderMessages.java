/*
 * Holds the templates for verification report entries, loaded from the "i18n/verificationMessages"
 * bundle that NewVerificationMessages also names, with setup on first use through
 * BissapNLS.initializeMessages.
 */
package org.briravio.bissap.lang.resources;

public final class HolderMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/verificationMessages"; //$NON-NLS-1$

    /**
     * The fields come in pairs: each of the six entry kinds (error, info, warning and their
     * SEQUENCE_ forms) has a plain template and a _WITH_LINENUMBER variant, and these are separate
     * fields.
     */
    public static String ERROR_ENTRY;

    public static String ERROR_ENTRY_WITH_LINENUMBER;

    public static String INFO_ENTRY;

    public static String INFO_ENTRY_WITH_LINENUMBER;

    public static String SEQUENCE_ERROR_ENTRY;

    public static String SEQUENCE_ERROR_ENTRY_WITH_LINENUMBER;

    public static String SEQUENCE_INFO_ENTRY;

    public static String SEQUENCE_INFO_ENTRY_WITH_LINENUMBER;

    public static String SEQUENCE_WARNING_ENTRY;

    public static String SEQUENCE_WARNING_ENTRY_WITH_LINENUMBER;

    public static String WARNING_ENTRY;

    public static String WARNING_ENTRY_WITH_LINENUMBER;

    static {
        BissapNLS.initializeMessages(BUNDLE_NAME, HolderMessages.class);
    }

    private HolderMessages() {
    }

    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

}
