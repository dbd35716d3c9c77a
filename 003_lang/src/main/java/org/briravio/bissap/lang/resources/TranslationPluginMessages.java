/*
 * Provides the texts used around sequence translation, loaded from the "i18n/messages" bundle:
 * reasons a sequence cannot be translated, a TRANSLATION label and a question about replacing
 * generated sequences. Its static initializer calls BissapNLS.initializeMessages once, on first
 * use, and getMessage forwards a key and its arguments to BissapNLS.bind.
 */
package org.briravio.bissap.lang.resources;

public final class TranslationPluginMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/messages"; //$NON-NLS-1$

    public static String ALPHABET_IS_NOT_SUPPORTED;

    public static String SEQUENCE_CANNOT_BE_TRANSLATED;

    public static String SEQUENCE_CODING_REGION_IS_NOT_DIVISIBLE_BY_3;

    public static String SEQUENCE_HAS_INCORRECT_CHARACTERS;

    public static String SEQUENCE_IS_NOT_CDS_OR_INCORRECT_LOCATION;

    public static String SEQUENCE_IS_NOT_NUCLEOTIDE;

    public static String TRANSLATION;

    public static String SEQUENCE_COULD_NOT_BE_TRANSLATED;

    public static String DO_YOU_WANT_TO_REPLACE_OLD_GENERATED_SEQUENCES;

    static {
        BissapNLS.initializeMessages(BUNDLE_NAME, TranslationPluginMessages.class);
    }

    private TranslationPluginMessages() {
    }

    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }
}
