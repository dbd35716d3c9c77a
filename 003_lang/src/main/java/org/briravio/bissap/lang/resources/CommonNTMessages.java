/*
 * Provides file-extension strings and a few conversion labels from the separate "i18n/common"
 * bundle rather than the "i18n/messages" bundle that most sibling classes name. The static
 * initializer passes that bundle name and this class to BissapNLS.initializeMessages once, on
 * first use.
 */
package org.briravio.bissap.lang.resources;

public final class CommonNTMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/common"; //$NON-NLS-1$

    public static String BIS_FILE_EXT;

    public static String XML_FILE_EXT;

    public static String ST25_FILE_EXT;

    public static String TXT_FILE_EXT;

    public static String ZIP_FILE_EXT;

    public static String ZIP_FILE_EXT_NO_DOT;

    public static String SEQ_;

    public static String XML_TO_ST25;

    public static String ST25_TO_XML;

    static {
        BissapNLS.initializeMessages(BUNDLE_NAME, CommonNTMessages.class);
    }

    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

    private CommonNTMessages() {
    }
}
