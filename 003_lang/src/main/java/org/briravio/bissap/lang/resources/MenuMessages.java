/*
 * Provides menu labels from the "i18n/messages" bundle. FILE, CLOSE and HELP reuse field names
 * that CommonMessages also declares under the same bundle name, but each class keeps its own
 * static fields, set up by its own call to BissapNLS.initializeMessages.
 */
package org.briravio.bissap.lang.resources;

public final class MenuMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/messages"; //$NON-NLS-1$

    public static String FILE;

    public static String CLOSE;

    public static String CLOSE_ALL;

    public static String EXIT;

    public static String HELP;

    public static String PREFERENCES;

    public static String ABOUT;

    static {
        BissapNLS.initializeMessages(BUNDLE_NAME, MenuMessages.class);
    }

    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

    private MenuMessages() {
    }
}
