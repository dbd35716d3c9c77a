/*
 * Holds the identifier names, descriptions and rule texts that verification reports use, as public
 * static strings loaded from the "i18n/verificationMessages" bundle. The class is final and its
 * constructor is private. Its static initializer calls BissapNLS.initializeMessages with the
 * bundle name and this class once, so reading any field through the class runs that setup first.
 * Most rule texts come as a _MESSAGE field with a matching _EXPLANATION field, and getMessage
 * passes a key and arguments straight to BissapNLS.bind.
 */
package org.briravio.bissap.lang.resources;

public final class NewVerificationMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/verificationMessages"; //$NON-NLS-1$

    /**
     * These are short names for numbered identifiers. They are declared in the order 120, 130,
     * 160, 210 to 213, 400, then 221 to 223, and the numbers appear here only as parts of field
     * names.
     */
    public static String IDENTIFIER_120_NAME;

    public static String IDENTIFIER_130_NAME;

    public static String IDENTIFIER_160_NAME;

    public static String IDENTIFIER_210_NAME;

    public static String IDENTIFIER_211_NAME;

    public static String IDENTIFIER_212_NAME;

    public static String IDENTIFIER_213_NAME;

    public static String IDENTIFIER_400_NAME;

    public static String IDENTIFIER_221_NAME;

    public static String IDENTIFIER_222_NAME;

    public static String IDENTIFIER_223_NAME;

    /**
     * The single-number MANDATORY_ descriptions cover 110, 120, 160, 210 to 213 and 400. The five
     * MANDATORY_IDENTIFIERS_ fields each name two numbers joined by _AND_ or _TO_, and they are
     * separate entries from the single-number ones.
     */
    public static String MANDATORY_IDENTIFIER_110_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_120_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_160_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_210_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_211_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_212_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_213_DESCRIPTION;

    public static String MANDATORY_IDENTIFIERS_210_AND_400_DESCRIPTION;

    public static String MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;

    public static String MANDATORY_IDENTIFIERS_211_AND_400_DESCRIPTION;

    public static String MANDATORY_IDENTIFIERS_220_AND_223_DESCRIPTION;

    public static String MANDATORY_IDENTIFIERS_220_TO_223_DESCRIPTION;

    public static String MANDATORY_IDENTIFIER_400_DESCRIPTION;

    /**
     * These descriptions have no MANDATORY_ prefix. IDENTIFIER_140_141_DESCRIPTION joins two
     * numbers in one field.
     */
    public static String IDENTIFIER_130_DESCRIPTION;

    public static String IDENTIFIER_140_141_DESCRIPTION;

    public static String IDENTIFIER_220_DESCRIPTION;

    public static String IDENTIFIER_221_DESCRIPTION;

    public static String IDENTIFIER_222_DESCRIPTION;

    public static String IDENTIFIER_223_DESCRIPTION;

    /**
     * From here, each check usually has a _MESSAGE field and an _EXPLANATION field with the same
     * stem. The exceptions are noted below.
     */
    public static String NUMBER_OF_SEQUENCES_DOES_NOT_MATCH_MESSAGE;

    public static String NUMBER_OF_SEQUENCES_DOES_NOT_MATCH_EXPLANATION;

    public static String NUMBER_OF_SEQUENCES_NOT_DECLARED_MESSAGE;

    public static String NUMBER_OF_SEQUENCES_NOT_DECLARED_EXPLANATION;

    public static String NO_APPLICANTS_MESSAGE;

    public static String NO_APPLICANTS_EXPLANATION;

    public static String NO_SEQUENCES_MESSAGE;

    public static String NO_SEQUENCES_EXPLANATION;

    public static String NO_TITLE_MESSAGE;

    public static String NO_TITLE_EXPLANATION;

    public static String ARTIFICIAL_SEQUENCE_WITHOUT_DESCRIPTION_MESSAGE;

    public static String ARTIFICIAL_SEQUENCE_WITHOUT_DESCRIPTION_EXPLANATION;

    public static String DUPLICATE_SEQUENCE_MESSAGE;

    public static String DUPLICATE_SEQUENCE_EXPLANATION;

    public static String MISSING_SEQUENCE_MESSAGE;

    public static String MISSING_SEQUENCE_EXPLANATION;

    public static String INCORRECT_SEQUENCE_LENGTH_MESSAGE;

    public static String INCORRECT_SEQUENCE_LENGTH_EXPLANATION;

    public static String INCORRECT_SEQUENCE_MOLECULE_TYPE_MESSAGE;

    public static String INCORRECT_SEQUENCE_MOLECULE_TYPE_EXPLANATION;

    public static String INCORRECT_CHARACTER_WITHIN_SEQUENCE_DATA_MESSAGE;

    public static String INCORRECT_CHARACTER_WITHIN_SEQUENCE_DATA_EXPLANATION;

    public static String SEQ_ID_NO_DIFFERS_MESSAGE;

    public static String SEQ_ID_NO_DIFFERS_EXPLANATION;

    public static String MISSING_MANDATORY_FIELD_MESSAGE;

    public static String MISSING_MANDATORY_FIELD_EXPLANATION;

    public static String CDS_LOCATION_NOT_DIVISIBLE_BY_3_MESSAGE;

    public static String CDS_LOCATION_NOT_DIVISIBLE_BY_3_EXPLANATION;

    public static String INCORRECT_FEATURE_KEY_MESSAGE;

    public static String INCORRECT_FEATURE_KEY_EXPLANATION;

    public static String INCORRECT_FEATURE_LOCATION_MESSAGE;

    public static String INCORRECT_FEATURE_LOCATION_EXPLANATION;

    public static String MISSING_REQUIRED_FEATURE_MESSAGE;

    public static String MISSING_REQUIRED_FEATURE_EXPLANATION;

    public static String EXCLUDING_QUALIFIERS_USED_MESSAGE;

    public static String EXCLUDING_QUALIFIERS_USED_EXPLANATION;

    public static String MISSING_REQUIRED_QUALIFIER_MESSAGE;

    public static String MISSING_REQUIRED_QUALIFIER_EXPLANATION;

    /**
     * This message has two explanations below, QUALIFIER_INCORRECT_FORMAT_EXPLANATION and
     * QUALIFIER_INCORRECT_VALUE_EXPLANATION, and neither stem matches the message's own stem.
     */
    public static String QUALIFIER_INCORRECT_VALUE_FORMAT_MESSAGE;

    public static String QUALIFIER_INCORRECT_FORMAT_EXPLANATION;

    public static String QUALIFIER_INCORRECT_VALUE_EXPLANATION;

    public static String FEATURE_QUALIFIER_INCORRECT_COMBINATION_MESSAGE;

    public static String FEATURE_QUALIFIER_INCORRECT_COMBINATION_EXPLANATION;

    public static String NOT_ALLOWED_QUALIFIER_USED_MESSAGE;

    public static String NOT_ALLOWED_QUALIFIER_USED_EXPLANATION;

    public static String QUALIFIER_USED_MANY_TIMES_WITHIN_FEATURE_MESSAGE;

    public static String QUALIFIER_USED_MANY_TIMES_WITHIN_FEATURE_EXPLANATION;

    public static String QUALIFIER_USED_MANY_TIMES_WITHIN_SEQUENCE_MESSAGE;

    public static String QUALIFIER_USED_MANY_TIMES_WITHIN_SEQUENCE_EXPLANATION;

    public static String NO_RESIDUE_SEQUENCE_PRESENT_MESSAGE;

    public static String NO_RESIDUE_SEQUENCE_PRESENT_EXPLANATION;

    /**
     * Four organism-name messages (NOT_SCIENTIFIC, its _BASIC variant, UNKNOWN and EMPTY) share
     * the single ORGANISM_NAME_EXPLANATION at the end of this group.
     */
    public static String ORGANISM_NAME_NOT_SCIENTIFIC_MESSAGE;

    public static String ORGANISM_NAME_NOT_SCIENTIFIC_MESSAGE_BASIC;

    public static String ORGANISM_NAME_UNKNOWN_MESSAGE;

    public static String ORGANISM_NAME_EMPTY_MESSAGE;

    public static String ORGANISM_NAME_EXPLANATION;

    public static String SEQUENCE_IS_TOO_SHORT_MESSAGE;

    public static String SEQUENCE_IS_TOO_SHORT_EXPLANATION;

    public static String SEQUENCE_CONTAINS_UNKNOWN_OTHER_CHARACTER_MESSAGE;

    public static String SEQUENCE_CONTAINS_UNKNOWN_OTHER_CHARACTER_EXPLANATION;

    public static String MISSING_GENERATED_AMINO_ACID_SEQUENCE_MESSAGE;

    public static String MISSING_GENERATED_AMINO_ACID_SEQUENCE_EXPLANATION;

    /**
     * MISSING_220 and MISSING_400 carry identifier numbers in their names, as the IDENTIFIER_
     * fields above do.
     */
    public static String MISSING_220_MESSAGE;

    public static String MISSING_220_EXPLANATION;

    public static String MISSING_400_MESSAGE;

    public static String MISSING_400_EXPLANATION;

    public static String MISSING_SUGGESTED_QUALIFIER_MESSAGE;

    public static String MISSING_SUGGESTED_QUALIFIER_EXPLANATION;

    public static String DUPLICATE_APPLICATION_DOCUMENT_ELEMENT_MESSAGE;

    public static String DUPLICATE_APPLICATION_DOCUMENT_ELEMENT_EXPLANATION;

    public static String CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_MESSAGE;

    /**
     * This field pairs with the stop-codon message above under the suffix _EXLANATION, spelled as
     * it stands, and callers refer to it by that exact name.
     */
    public static String CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_EXLANATION;

    public static String OBSOLETE_FEATURE_KEY_USED_MESSAGE;

    public static String OBSOLETE_FEATURE_KEY_USED_EXPLANATION;

    static {
        // initialize resource bundle
        BissapNLS.initializeMessages(BUNDLE_NAME, NewVerificationMessages.class);
    }

    private NewVerificationMessages() {
    }

    /**
     * Passes the key and arguments straight to BissapNLS.bind, and the verificationMessages bundle
     * name is not involved. A call with only a key sends an empty argument array.
     */
    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

}
