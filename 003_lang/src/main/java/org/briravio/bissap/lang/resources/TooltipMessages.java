/*
 * Holds tooltip texts for data-entry fields, import and export options, and batch verify and
 * convert options, as public static strings from the "i18n/messages" bundle. Like its sibling
 * classes it is final and has a private constructor. Its static initializer gives the bundle name
 * and this class to BissapNLS.initializeMessages once, when the class is first initialized.
 */
package org.briravio.bissap.lang.resources;

public final class TooltipMessages extends BissapNLS {

    private static final String BUNDLE_NAME = "i18n/messages"; //$NON-NLS-1$

    public static String CODE_BUTTON_TOOLTIP;

    /**
     * These are the applicant tips, one per applicant field, and each name ends in _TIP.
     */
    public static String APPLICANT_REGISTER_NUMBER_TIP;

    public static String APPLICANT_PREFIX_TIP;

    public static String APPLICANT_ID_TIP;

    public static String APPLICANT_SUFFIX_TIP;

    public static String APPLICANT_FIRST_NAME_TIP;

    public static String APPLICANT_MIDDLE_NAME_TIP;

    public static String APPLICANT_NAME_ORGANIZATION_TIP;

    public static String APPLICANT_ORGANIZATION_CHECKBOX_TIP;

    public static String APPLICANT_SYNONYM_TIP;

    public static String APPLICANT_LANGUAGE_TIP;

    public static String APPLICANT_DEDAULT_TIP;

    public static String APPLICANT_CONTACT_DATA_TIP;

    public static String APPLICANT_EAD_TIP;

    public static String APPLICANT_ADDITIONAL_INFORMATION_TIP;

    public static String APPLICANT_POBOX_TIP;

    public static String APPLICANT_ROLE_TIP;

    /**
     * These are the application reference tips. APPLICATION_REFERENCE_CALENDAR is the only field
     * in this group without the _TIP suffix.
     */
    public static String APPLICATION_REFERENCE_APPLICATION_TYPE_TIP;

    public static String APPLICATION_REFERENCE_COUNTRY_TIP;

    public static String APPLICATION_REFERENCE_DOCUMENT_NUMBER_TIP;

    public static String APPLICATION_REFERENCE_LANGUAGE_TIP;

    public static String APPLICATION_REFERENCE_KIND_TIP;

    public static String APPLICATION_REFERENCE_NAME_TIP;

    public static String APPLICATION_REFERENCE_FILING_DATE_TIP;

    public static String APPLICATION_REFERENCE_CALENDAR;

    /**
     * These are the priority claim tips. PRIORITY_CLAIM_CALENDAR_TIP is the counterpart to
     * APPLICATION_REFERENCE_CALENDAR and does carry the suffix.
     */
    public static String PRIORITY_CLAIM_KIND_TIP;

    public static String PRIORITY_CLAIM_SEQUENCE_TIP;

    public static String PRIORITY_CLAIM_COUNTRY_TIP;

    public static String PRIORITY_CLAIM_FILING_DATE_TIP;

    public static String PRIORITY_CLAIM_DOCUMENT_ATTACHED_TIP;

    public static String PRIORITY_CLAIM_DOCUMENT_REQUESTED_TIP;

    public static String PRIORITY_CLAIM_DOCUMENT_NUMBER_TIP;

    public static String PRIORITY_CLAIM_OFFICE_OF_FILING_TIP;

    public static String PRIORITY_CLAIM_CALENDAR_TIP;

    /**
     * These are the sequence-level and feature-level tips. The FEATURE_QUALIFIER_ pair gives
     * separate tips for a qualifier's name and its value.
     */
    public static String SEQUENCE_DESCRIPTION_TIP;

    public static String SEQUENCE_SEQ_NUMBER_TIP;

    public static String SEQUENCE_SEQUENCE_LENGTH_TIP;

    public static String SEQUENCE_MOLECULE_TYPE_TIP;

    public static String SEQUENCE_ORGANISM_TIP;

    public static String FEATURE_KEY_TIP;

    public static String FEATURE_LOCATION_TIP;

    public static String FEATURE_QUALIFIER_NAME_TIP;

    public static String FEATURE_QUALIFIER_VALUE_TIP;

    /**
     * The project metadata tips share the PROJECT_MATADATA_ prefix.
     * pROJECT_MATADATA_PRODUCED_DATE_TIP starts with a lower-case p and is referenced by that
     * exact name.
     */
    public static String PROJECT_MATADATA_NAME_TIP;

    public static String PROJECT_MATADATA_INVENTION_TITLE_TIP;

    public static String PROJECT_MATADATA_LANGUAGE_TIP;

    public static String PROJECT_MATADATA_NUMBER_OF_SEQUENCES_TIP;

    public static String PROJECT_MATADATA_FILE_REFERENCE_ID_TIP;

    public static String pROJECT_MATADATA_PRODUCED_DATE_TIP;

    public static String PROJECT_MATADATA_PRODUCED_BY_TIP;

    public static String PROJECT_MATADATA_ORIGINAL_FILE_TIP;

    public static String PROJECT_MATADATA_RECEIVING_OFFICE_TIP;

    public static String PROJECT_MATADATA_STATUS_TIP;

    /**
     * The import and export tips give each side its own project-name and file-path field. The
     * compression and stylesheet tips exist only for export, and the file-type tip exists only for
     * import.
     */
    public static String IMPORT_PROJECT_NAME_TIP;

    public static String EXPORT_PROJECT_NAME_TIP;

    public static String IMPORT_PROJECT_FILE_TYPE_TIP;

    public static String IMPORT_FILE_PATH_TIP;

    public static String EXPORT_FILE_PATH_TIP;

    public static String EXPORT_PROJECT_COMPRESS_TIP;

    public static String EXPORT_PROJECT_STYLESHEET_TIP;

    /**
     * The batch tips end in _TOOLTIP, as CODE_BUTTON_TOOLTIP does, instead of _TIP. Verify and
     * convert each have a directory tip and a subdirectory tip, plus one tip per format for verify
     * and one per conversion direction for convert.
     */
    public static String BATCH_VERIFY_DIR_TOOLTIP;

    public static String BATCH_VERIFY_SUBDIR_TOOLTIP;

    public static String BATCH_VERIFY_ST26_TOOLTIP;

    public static String BATCH_VERIFY_ST25_TOOLTIP;

    public static String BATCH_CONVERT_DIR_TOOLTIP;

    public static String BATCH_CONVERT_SUBDIR_TOOLTIP;

    public static String BATCH_CONVERT_ST26_ST25_TOOLTIP;

    public static String BATCH_CONVERT_ST25_ST26_TOOLTIP;

    static {
        BissapNLS.initializeMessages(BUNDLE_NAME, TooltipMessages.class);
    }

    public static String getMessage(String messageKey, Object... arguments) {
        return BissapNLS.bind(messageKey, arguments);
    }

    private TooltipMessages() {
    }
}
