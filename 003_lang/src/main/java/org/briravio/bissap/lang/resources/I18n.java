/*
 * Loads a table of user-visible texts into public static String fields for the running locale, and
 * fills numbered placeholders in those texts on request. The first time the class is touched, the
 * static initializer passes the bundle base name and this class to Eclipse NLS. NLS reads the
 * matching properties files and writes each value into the field whose name equals its key.
 * Callers then read texts straight from the fields, and pass any text that has {0}-style slots
 * through getMessage. The fields are global state set once per class loading, so changing the
 * default locale later does not reload them.
 */
package org.briravio.bissap.lang.resources;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class for NL messages.
 *
 */
public class I18n extends NLS {
	/**
	 * NLS fills every field below by reflection while the class initializes. For each field it
	 * looks up the key spelled exactly like the field name and stores that key's value. So these
	 * fields must stay public, static, non-final Strings, and they have no initializer of their
	 * own. Reading any of them from another class runs that initialization first, so a reader
	 * outside this class never sees the default null that sits there before loading.
	 */
	public static String SEQUENCE_GENERATED_NOTE;
	public static String OK;
	public static String CANCEL;
	public static String DELETE;
	public static String EDIT;

	/**
	 * The loader matches purely by name. Declaration order and the blank-line grouping mean
	 * nothing to it, so fields can be moved or regrouped without touching the properties files.
	 */
	public static String QUESTION_HEADER;
	public static String CONFIRM_HEADER;
	public static String DELETE_MESSAGE;
	public static String INFORMATION_HEADER;
	public static String ERROR_HEADER;
	public static String WARNING_HEADER;
	public static String DIR;
	public static String FILENAME;
	public static String RESTART_HEADER;
	public static String RESTART_REQUIRED;
	public static String UNKNOWN;
	public static String ALL;
	public static String BROWSE;
	public static String SAVE;
	public static String EDITOR_HEADER;
	public static String EDITOR_HEADER2;
	public static String DETAILS_HEADER;
	public static String CREATE_DIALOG_HEADER;
	public static String CREATE_DIALOG_HEADER_NO_MANDATORY_FIELDS;
	public static String APPLY_CHANGES;
	public static String DISCARD_CHANGES;
	/**
	 * ERROR and ERRORS are two unrelated keys. Nothing derives a plural from a singular, so each
	 * properties file that should translate both must list both.
	 */
	public static String ERROR;
	public static String ERRORS;
	public static String WARNINGS;

	public static String PROJECT;
	/**
	 * These hold translated display text, not boolean constants. Boolean.parseBoolean gives true
	 * only when a value equals "true" ignoring case, so a translated word would parse as false.
	 * Code comparing against these fields compares against locale text.
	 */
	public static String FALSE;
	public static String TRUE;
	/**
	 * The file extensions come from the bundle like any other text, so a locale file can override
	 * them. A key missing from a locale-specific file keeps its value from a less specific file,
	 * down to the base messages file. Only a key missing from every file ends up with NLS's own
	 * missing-message text, which names the key.
	 */
	public static String BIS_FILE_EXT;
	public static String XML_FILE_EXT;
	public static String ST25_FILE_EXT;
	public static String TXT_FILE_EXT;
	public static String ZIP_FILE_EXT_NO_DOT;
	/**
	 * The trailing underscore is part of the field name, so the properties key has to end in an
	 * underscore too. Without it the lookup misses.
	 */
	public static String SEQ_;
	public static String XML_TO_ST25;
	public static String ST25_TO_XML;
	/**
	 * Suffixes such as _ERROR are just characters of the key. Nothing in this class gives a text a
	 * severity, shows it, or logs it; that is left to the code that reads the field.
	 */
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
	public static String ACTION_ERROR;
	public static String SEQUENCE_ORDERING_NOT_FINISHED_ERROR;
	public static String NAME_CLASS_PREFERENCE_NOT_SELECTED_ERROR;
	public static String UNKNOWN_ORGANISM_ERROR;
	/**
	 * The key in every properties file must be spelled exactly as this field is. Changing the
	 * spelling in only one place breaks the match, and the field then gets the missing-message
	 * text.
	 */
	public static String LACK_OF_PRIVILEDGES_ERROR_MESSAGE;

	/**
	 * Each *_ENTRY text and its _WITH_LINENUMBER twin are separate keys, and the caller picks
	 * which one to read. If the chosen text contains numbered slots, it has to go through
	 * getMessage. Read directly, the braces appear literally.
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

	public static String FILE;
	public static String CLOSE;
	public static String CLOSE_ALL;
	public static String EXIT;
	public static String HELP;
	public static String PREFERENCES;
	public static String ABOUT;

	/**
	 * The digits are part of the key names and must match the properties keys digit for digit.
	 * IDENTIFIER_400_NAME being declared before IDENTIFIER_221_NAME has no effect, because lookup
	 * is by name alone.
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

	/**
	 * Fields in this block that differ by one word, such as _210_AND_400_ and _210_TO_400_, are
	 * distinct keys. A locale file needs an entry for each, or that field falls back as described
	 * above.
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
	 * This single key carries two numbers in its name. It is one field and one properties entry,
	 * not two.
	 */
	public static String IDENTIFIER_130_DESCRIPTION;
	public static String IDENTIFIER_140_141_DESCRIPTION;
	public static String IDENTIFIER_220_DESCRIPTION;
	public static String IDENTIFIER_221_DESCRIPTION;
	public static String IDENTIFIER_222_DESCRIPTION;
	public static String IDENTIFIER_223_DESCRIPTION;

	/**
	 * Most texts from here on come in _MESSAGE and _EXPLANATION pairs. Nothing in the class links
	 * the two halves; the pairing exists only in the names. Code that reads one half must name the
	 * other itself, and a missing half in a locale file falls back on its own.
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

	/**
	 * No field here carries the matching _EXPLANATION name. MANDATORY_FIELD_EXPLANATION, further
	 * down, is a separate key with a different stem, so the name pattern does not hold for this
	 * message.
	 */
	public static String MISSING_MANDATORY_FIELD_MESSAGE;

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
	 * This message has two explanation keys, and their stems differ from the message's stem.
	 * Neither is found by swapping the suffix alone, so each is named as declared.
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
	 * Several organism-name messages, including one with the extra _BASIC suffix, sit beside a
	 * single ORGANISM_NAME_EXPLANATION field. Each message is its own key.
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
	 * The suffix here is spelled _EXLANATION. The properties key must use the same spelling, or
	 * the field falls back to the missing-message text.
	 */
	public static String CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_EXLANATION;
	public static String OBSOLETE_FEATURE_KEY_USED_MESSAGE;
	public static String OBSOLETE_FEATURE_KEY_USED_EXPLANATION;
	public static String SEQUENCE_HAS_OVERLAPPING_CDS_MESSAGE;
	public static String SEQUENCE_HAS_OVERLAPPING_CDS_EXPLANATION;

	/**
	 * The spelling of this field is the key. Correcting it here without correcting every
	 * properties file loses the value.
	 */
	public static String VALUE_LONGER_TAHN_ALLOWED_MAX_LENGTH;

	public static String CODE_BUTTON_TOOLTIP;

	/**
	 * Both _TIP and _TOOLTIP suffixes appear among the fields. The loader treats each as plain
	 * characters of the name, so neither can be swapped for the other.
	 */
	public static String APPLICANT_PREFIX_TIP;
	public static String APPLICANT_FIRST_NAME_TIP;
	public static String APPLICANT_NAME_ORGANIZATION_TIP;
	public static String APPLICANT_NAME_TIP;
	public static String APPLICANT_LANGUAGE_TIP;
	/**
	 * The field name, including DEDAULT, has to equal the key in every properties file.
	 */
	public static String APPLICANT_DEDAULT_TIP;
	public static String APPLICANT_CONTACT_DATA_TIP;
	public static String APPLICATION_REFERENCE_COUNTRY_TIP;
	public static String APPLICATION_REFERENCE_DOCUMENT_NUMBER_TIP;
	public static String APPLICATION_REFERENCE_LANGUAGE_TIP;
	public static String APPLICATION_REFERENCE_KIND_TIP;
	public static String APPLICATION_REFERENCE_NAME_TIP;
	/**
	 * Unlike its neighbours, this field has no _TIP suffix. It is looked up under exactly this
	 * name.
	 */
	public static String APPLICATION_REFERENCE_CALENDAR;
	public static String PRIORITY_CLAIM_KIND_TIP;
	public static String PRIORITY_CLAIM_COUNTRY_TIP;
	public static String PRIORITY_CLAIM_DOCUMENT_NUMBER_TIP;
	public static String PRIORITY_CLAIM_OFFICE_OF_FILING_TIP;
	public static String PRIORITY_CLAIM_CALENDAR_TIP;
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
	 * These six fields share the stem PROJECT_MATADATA, and their keys in the properties files
	 * must share the same spelling.
	 */
	public static String PROJECT_MATADATA_NAME_TIP;
	public static String PROJECT_MATADATA_INVENTION_TITLE_TIP;
	public static String PROJECT_MATADATA_LANGUAGE_TIP;
	public static String PROJECT_MATADATA_NUMBER_OF_SEQUENCES_TIP;
	public static String PROJECT_MATADATA_FILE_REFERENCE_ID_TIP;
	public static String PROJECT_MATADATA_PRODUCED_BY_TIP;

	public static String PROJECT_MATADATA_RECEIVING_OFFICE_TIP;
	public static String IMPORT_PROJECT_NAME_TIP;
	public static String EXPORT_PROJECT_NAME_TIP;
	public static String IMPORT_PROJECT_FILE_TYPE_TIP;
	public static String IMPORT_FILE_PATH_TIP;
	public static String EXPORT_FILE_PATH_TIP;
	public static String EXPORT_PROJECT_COMPRESS_TIP;
	public static String EXPORT_PROJECT_STYLESHEET_TIP;
	public static String EXPORT_PROJECT_PDF_TIP;
	public static String EXPORT_PROJECT_LANGUAGE_TIP;

	/**
	 * The tooltip fields of this block and the next are separate keys from the labels they sit
	 * beside. A properties file that supplies one does not supply the other.
	 */
	public static String BATCH_VERIFY_DIR_TOOLTIP;
	public static String BATCH_VERIFY_SUBDIR_TOOLTIP;
	public static String BATCH_VERIFY_ST26_TOOLTIP;
	public static String BATCH_VERIFY_ST25_TOOLTIP;

	public static String BATCH_CONVERT_DIR_TOOLTIP;
	public static String BATCH_CONVERT_ST26_ST25_TOOLTIP;
	public static String BATCH_CONVERT_ST25_ST26_TOOLTIP;

	/**
	 * Each *_TOOLTIP here has a plain partner further down, such as AUTHORS or PAGES. The two are
	 * independent entries, so a translation for one leaves the other untouched.
	 */
	public static String AUTHORS_TOOLTIP;
	public static String TITLE_TOOLTIP;
	public static String JOURNAL_TOOLTIP;
	public static String VOLUME_TOOLTIP;
	public static String ISSUE_TOOLTIP;
	public static String PAGES_TOOLTIP;
	public static String DATE_TOOLTIP;
	public static String DATABASE_ACCESSION_NUMBER_TOOLTIP;
	public static String DATABASE_ENTRY_DATE_TOOLTIP;
	public static String DOC_NUMBER_TOOLTIP;
	public static String FILING_DATE_TOOLTIP;
	public static String PUBLICATION_DATE_TOOLTIP;
	public static String RELEVANT_RESIDUES_TOOLTIP;
	public static String ALPHABET_IS_NOT_SUPPORTED;
	public static String SEQUENCE_CANNOT_BE_TRANSLATED;
	public static String SEQUENCE_CODING_REGION_IS_NOT_DIVISIBLE_BY_3;
	public static String SEQUENCE_HAS_INCORRECT_CHARACTERS;
	public static String SEQUENCE_IS_NOT_NUCLEOTIDE;

	/**
	 * The name is taken as it stands. The only rule the code sets is that a properties key with
	 * this exact name supplies its value.
	 */
	public static String COMPRESSES;

	public static String NATIONAL;
	public static String REGIONAL;
	public static String INTERNATIONAL;

	public static String PREFERENCES_DEFAULT_IMPORT_DIRECTORY;
	/**
	 * DRECTORY appears in both this field and its tooltip. Both keys must be spelled that way in
	 * every properties file.
	 */
	public static String PREFERENCES_DEFAULT_EXPORT_DRECTORY;
	public static String PREFERENCES_DEFAULT_VERIFICATION_DIRECTORY;
	public static String PREFERENCES_DEFAULT_IMPORT_DIRECTORY_TOOLTIP;
	public static String PREFERENCES_DEFAULT_EXPORT_DRECTORY_TOOLTIP;
	public static String PREFERENCES_DEFAULT_VERIFICATION_DIRECTORY_TOOLTIP;
	public static String PREFERENCES_BISSAP_PREFERENCES;
	public static String PREFERENCES_BISSAP_PREFERENCES_DESCRIPTION;
	/**
	 * Values are always Strings as loaded. Anything a caller wants as a number or option has to be
	 * converted by that caller, because the loader does no conversion.
	 */
	public static String PREFERENCES_MAXIMUM_SEQUENCES_PER_PAGE;
	public static String PREFERENCES_TAXONOMY_CHECK_FOR_UPDATE;
	public static String PREFERENCES_TAXONOMY_UPDATE_FREQUENCY;
	public static String PREFERENCES_TAXONOMY_UPDATE_FREQUENCY_DAILY;
	public static String PREFERENCES_TAXONOMY_UPDATE_FREQUENCY_WEEKLY;
	public static String PREFERENCES_TAXONOMY_UPDATE_FREQUENCY_MONTHLY;
	public static String PREFERENCES_USE_PROXY;
	public static String PREFERENCES_PROXY_HOST;
	public static String PREFERENCES_PROXY_PORT;
	public static String PREFERENCES_PROXY_TYPE;

	public static String SEQUENCE_AS_1_LETTER_CODE;
	public static String SEQUENCE_AS_3_LETTER_CODE;
	public static String INSERT_3_LETTER_CODE;
	public static String ALL_CHARACTER_REMOVAL_MESSAGE;
	public static String INCORRECT_CHARACTER_REMOVAL_MESSAGE;
	public static String REFORMAT_SEQUENCE_BUTTON;

	/**
	 * The digit is part of each key. The loader does not relate it to any value, length check or
	 * other field.
	 */
	public static String SEQUENCE_MINIMAL_LENGTH_10;
	public static String SEQUENCE_MINIMAL_LENGTH_4;
	public static String SEQ_NAME;

	public static String PROJECT_COULD_NOT_BE_LOADED;
	public static String PROBLEMS_WITH_STORING;
	public static String WELCOME_PAGE;
	public static String SAVING;

	/**
	 * From here, the fields run largely alphabetically, with exceptions such as PUBLICATIONS,
	 * LASTNAME and COMPANY. The placement is cosmetic, since loading matches by name only.
	 */
	public static String ADD_APPLICANTS_DIALOG_DESCRIPTION;
	public static String ADD_APPLICANTS_DIALOG_HEADER;
	public static String ADD_APPLICANTS_DIALOG_SUBHEADER;
	public static String ADD_APPLICANTS_DIALOG_TITLE;
	public static String ADD_QUALIFIER;
	public static String ADD_TO_TABLE;
	public static String ADDITIONAL_INFO;
	public static String ALL_SEQUENCES;
	public static String ALL_PROJECTS;
	public static String ALLOWED_VALUES_DESCRIPTION;
	public static String APPLICANT_CONTACTS;
	public static String APPLICANT_EDITOR;

	public static String APPLICANTS;
	public static String APPLICATION_DOCUMENTS;
	public static String BACKUP;
	public static String BACKUP_DIALOG_TITLE;
	public static String BACKUP_SUCCEEDED;
	public static String BATCH_VERIFICATION_DIALOG_TITLE;
	public static String BATCH_VERIFICATION_PAGE1_DESCRIPTION;
	public static String BATCH_VERIFICATION_PAGE2_DESCRIPTION;
	public static String BATCH_VERIFICATION_TITLE;
	public static String CANNOT_RUN_AUTOMATIC_VERIFICATION;
	public static String CDS_CHOOSER_TITLE_AREA;
	public static String CDS_CHOOSER_TITLE_AREA_TITLE;
	public static String CDS_CHOSEN_FOR_TRANSLATION;
	public static String CDS_FEATURE_CHOOSE_DIALOG;
	public static String CHOOSE_APPLICANT_TYPE;
	public static String CITY;
	public static String CLAIM_EDITOR;
	public static String COLLAPSE_ALL;
	public static String CONVERTING;
	public static String CONVERTING_FILES;
	/**
	 * The CONVERTION spelling recurs in several fields of this class, and each needs a properties
	 * key spelled the same way.
	 */
	public static String CONVERTION_FINISHED;
	public static String COUNTRY;
	public static String COUNTRY_CODE;
	public static String COUNTRY_NAME;
	public static String COUNTRY_PREFERENCE_PAGE_HEADER;
	public static String CREATE_CONTACT;
	public static String CREATE_CONTACT_CONFIRM_MESSAGE;
	public static String DECISION_REQUIRED;
	public static String DEFAULT_INVENTION_TITLE;
	public static String DELETE_FROM_TABLE;
	public static String DELETE_UNSUPPORTED_QUALIFIERS;
	public static String DEPARTMENT;
	public static String DICTIONARY_PREFERENCE_PAGE_HEADER;
	public static String DISABLE_ALL;
	public static String DOCUMENT_NUMBER;
	public static String EMAIL;
	public static String EMPTY_SEQUENCES_GENERATED;
	public static String ENABLE_ALL;
	public static String ERROR_TYPE;
	public static String EXCEPTIONS_FILTER;
	public static String EXPAND_ALL;
	public static String EXPORT_EXCEPTIONS;
	public static String EXPORT_PROJECT;
	public static String EXPORT_PROJECT_DESCRIPTION;
	public static String EXPORT_PROJECT_WINDOW;
	public static String EXPORTING_PROJECT;
	public static String FAX;
	public static String FEATURE;
	public static String FEATURE_EDITOR;
	public static String FEATURE_KEY;
	public static String FEATURE_KEY_CONFIRMATION_MESSAGE;
	public static String FEATURE_LOCATION;
	public static String FEATURES;
	public static String PUBLICATIONS;
	public static String FILE_REFERENCE_ID;
	public static String FILE_TYPE;
	/**
	 * FILLING_DATE here and FILING_DATE further down are different keys. Each is loaded
	 * independently and needs its own entry.
	 */
	public static String FILLING_DATE;
	public static String FIRST;
	public static String FIRST_NAME;
	public static String FIRST_SEQUENCE_ONLY;
	public static String GENERATE_EMPTY_SEQUENCES;
	public static String GENERATED_SEQUENCE_SUFFIX;
	public static String GENERATING_PROTEIN_FOR;
	public static String GOTO_TEXT;
	public static String HINT;
	public static String IMPORT_PROJECT;
	public static String IMPORT_PROJECT_DEFAULT_NAME;
	public static String IMPORT_PROJECT_DESCRIPTION;
	public static String IMPORT_PROJECT_WINDOW;
	public static String IMPORTED_SEQUENCE;
	public static String IMPORTING_PROJECT;
	public static String INCLUDE_STYLESHEET;

	public static String INCORRECT_FILE;
	public static String INVENTION_TITLE;
	public static String IS_DEFAULT;
	public static String JOINING_CDS_WITH_GENERATED_SEQUENCES_IF_ANY;
	public static String KIND;
	public static String KNOWN_APPLICANTS;
	public static String LANGUAGE;
	public static String LANGUAGE_CODE;
	public static String LANGUAGE_NAME;
	public static String LANGUAGE_PREFERENCE_PAGE_HEADER;
	public static String LAST;
	public static String LOADING_SEQUENCES;
	public static String LOCATION;
	public static String MANAGE_APPLICANTS_DIALOG_DESCRIPTION;
	public static String MANAGE_APPLICANTS_DIALOG_HEADER;
	public static String MANAGE_APPLICANTS_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_DIALOG_DESCRIPTION;
	public static String MANAGE_TAXONOMY_DIALOG_HEADER;
	public static String MANAGE_TAXONOMY_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_UPDATE_DIALOG_DESCRIPTION;
	public static String MANAGE_TAXONOMY_UPDATE_DIALOG_HEADER;
	public static String MANAGE_TAXONOMY_UPDATE_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_DESCRIPTION;
	public static String MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG2_DESCRIPTION;
	public static String MESSAGE;
	public static String MOLECULE_CHANGED_CONFIRMATION_MESSAGE;
	public static String MOLECULE_TYPE;
	public static String NAME;
	public static String NAME_CLASS;
	public static String NAME_CLASS_PREFERENCE_PAGE_HEADER;
	/**
	 * LASTNAME and COMPANY sit outside the alphabetical run. Moving them changes nothing at
	 * runtime.
	 */
	public static String LASTNAME;
	public static String COMPANY;
	public static String NEW;
	public static String NEW_APPLICANTS_DIALOG_HEADER;
	public static String NEW_APPLICANTS_DIALOG_SUBHEADER;
	public static String NEW_APPLICANTS_DIALOG_TITLE;
	public static String NEW_CLAIM_DIALOG_HEADER;
	public static String NEW_CLAIM_DIALOG_SUBHEADER;
	public static String NEW_CLAIM_DIALOG_TITLE;
	public static String NEW_FEATURE_DIALOG_HEADER;
	public static String NEW_FEATURE_DIALOG_SUBHEADER;
	public static String NEW_FEATURE_DIALOG_TITLE;
	public static String NEW_ORGANISM_CONFIRMATION_MESSAGE;
	public static String NEW_PROJECT;
	public static String NEW_PROJECT_DEFAULT_NAME;
	public static String NEW_PROJECT_WINDOW;
	public static String NEW_REFERENCE_DIALOG_HEADER;
	public static String NEW_REFERENCE_DIALOG_SUBHEADER;
	public static String NEW_REFERENCE_DIALOG_TITLE;
	public static String NEW_SEQUENCE_DIALOG_HEADER;
	public static String NEW_SEQUENCE_DIALOG_SUBHEADER;
	public static String NEW_SEQUENCE_DIALOG_TITLE;
	public static String NEW_SEQUENCE_ORDER;
	public static String NEXT;
	public static String NO_PROJECT_SELECTED;

	public static String NO_SEQUENCE_LISTINGS_TO_VERIFY;
	public static String NUMBER_OF_SEQUENCES;
	public static String OBJECT_TYPE;
	public static String OLD;
	public static String OLD_SEQUENCE_ORDER;
	public static String OPERATION_WOULD_REMOVE_UNSUPPORTED_OR_WRONG_QUALIFIERS;
	public static String ORDER_SEQUENCE_DIALOG_DESCRIPTION;
	public static String ORDER_SEQUENCE_DIALOG_HEADER;
	public static String ORDER_SEQUENCE_DIALOG_SUBHEADER;
	public static String ORDER_SEQUENCE_DIALOG_TITLE;
	public static String ORGANISM;
	public static String PERSON_TYPE_LEGAL;
	public static String PERSON_TYPE_NATURAL;
	public static String PHONE;
	public static String PREFIX;
	public static String PREVIOUS;
	public static String PRIORITY_CLAIMS;
	public static String PROBLEM;
	public static String PRODUCED_BY;
	public static String PROJECT_NAME;
	public static String PROJECTS;

	public static String PROPERTIES_FILE_NOT_ACCESSIBLE;
	public static String QUALIFIER_INCORRECT_VALUE_BECAUSE_OF_LOCATION;
	public static String QUALIFIER_NAME;
	public static String QUALIFIER_VALUE;
	public static String READ_SUBDIRECTORIES_LABEL;
	public static String REFERENCE_EDITOR;
	public static String REFERENCES;
	public static String REFRESHING_WORKSPACE;
	public static String REPORT_VIEWER_DESCRIPTION;
	public static String RESTORE;
	public static String RESTORE_CONFIRMATION;
	public static String RESTORE_DIALOG_TITLE;
	public static String RESTORE_SUCCEEDED;
	public static String RETRIEVING_NECESSARY_DATA;
	/**
	 * The name is used as the key as it stands. Nothing here states what the text contains.
	 */
	public static String RO;

	public static String SELECTED_APPLICANTS;
	public static String SEQUENCE;
	public static String SEQUENCE_3_LETTER_CODE_DIALOG_DESCRIPTION;
	public static String SEQUENCE_3_LETTER_CODE_DIALOG_HEADER;
	public static String SEQUENCE_3_LETTER_CODE_DIALOG_TITLE;
	public static String SEQUENCE_EDITOR;
	public static String SEQUENCE_HAS_GENERATED_PROTEIN_CHANGE_WILL_REGENERATE;
	public static String SEQUENCE_LENGTH;
	public static String SEQUENCE_NUMBER;
	public static String SEQUENCES;
	public static String STANDARD_CONVERTION_DIALOG_TITLE;
	public static String STANDARD_CONVERTION_PAGE1_DESCRIPTION;
	public static String STANDARD_CONVERTION_PAGE2_DESCRIPTION;
	public static String STANDARD_CONVERTION_TITLE;
	public static String STORING_PROJECT;
	public static String STREET;
	public static String TABLE_DOUBLECLICK_EDITS_CONTENT;
	public static String TRANSFORM;
	public static String UPDATING_WORKSPACE;
	public static String URL;
	/**
	 * VALIDATINF_FILE is the key; a key spelled any other way would not reach this field.
	 */
	public static String VALIDATINF_FILE;

	public static String VALUE_IS_INCORRECT;
	public static String VERIFY_PROJECT;
	public static String VERIFYING;
	public static String VERIFYING_PROJECT;
	public static String ZIP_CODE;
	public static String XML_NOT_OFFICIAL_STANDARD_MESSAGE;

	/**
	 * The severity labels are translated text. Equality checks against them change with the locale
	 * in use when the class was loaded.
	 */
	public static String SEVERITY_ERROR;
	public static String SEVERITY_INFO;
	public static String SEVERITY_WARNING;

	public static String OPEN_GENERATED_FILE;

	public static String TRANSLATION_TABLE;

	/**
	 * The update-stage keys are independent. Declaring them in this order does not make NLS or
	 * anything else run the stages in that order.
	 */
	public static String TAXONOMY_UPDATE_QUESTION;
	public static String TAXONOMY_UPDATE_ERROR;
	public static String TAXONOMY_UPDATE_STAGE_PREPARE;
	public static String TAXONOMY_UPDATE_STAGE_DOWNLOAD;
	public static String TAXONOMY_UPDATE_STAGE_STORE;
	public static String TAXONOMY_UPDATE_STAGE_CLEAN;
	public static String TAXONOMY_UPDATE_STAGE_APPLY;

	public static String GENERATE_PDF;
	/**
	 * The digits are part of the key name and need to appear in the properties key unchanged.
	 */
	public static String REPLACE_SEQ_WITH_000_CONFIRM;
	public static String IMPORT_SEQUENCE_WINDOW;
	public static String IMPORT_SEQUENCE_DESCRIPTION;
	public static String IMPORT_SEQUENCE;

	public static String EXPORT_SEQUENCE_WINDOW;
	public static String EXPORT_SEQUENCE_DESCRIPTION;
	public static String EXPORT_SEQUENCE;

	public static String PRIORITY_CLAIM_KIND;
	public static String UPDATE_INCORRECT_SEQ_LENGTH;
	public static String CREATE_SEQUENCE;
	public static String CREATE_EMPTY_SEQUENCE;
	public static String IMPORT_SEQUENCE_FROM_FILE;
	public static String VERIFICATION_REPORT_NAME;

	public static String NEW_PUBLICATION_DIALOG_TITLE;
	public static String NEW_PUBLICATION_DIALOG_SUBHEADER;
	public static String NEW_PUBLICATION_DIALOG_HEADER;
	/**
	 * These are the plain partners of the *_TOOLTIP fields above. Each is its own key, so a locale
	 * file may translate the label and leave the tooltip to fall back, or the other way round.
	 */
	public static String AUTHORS;
	public static String TITLE;
	public static String JOURNAL;
	public static String VOLUME;
	public static String ISSUE;
	public static String PAGES;
	public static String DATE;
	public static String DATABASE_ACCESSION_NUMBER;
	public static String DATABASE_ENTRY_DATE;
	public static String DOC_NUMBER;
	public static String FILING_DATE;
	public static String PUBLICATION_DATE;
	public static String RELEVANT_RESIDUES;

	/**
	 * Names such as WIPO_P21 and WIPO_A2_T5 are used exactly as written. They are keys, so the
	 * properties files must match them character for character.
	 */
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_DIALOG_TITLE;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_DIALOG_HEADER;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_DIALOG_SUBHEADER;

	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_PREPROTEIN_HEADER;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_P21;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_PREPROTEIN_SUBHEADER;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_PREPROTEIN_QUESTION;

	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_HEADER;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_A2_T5;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_SUBHEADER;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_QUESTION;

	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_P20;
	/**
	 * The numbers 2 and 3 are part of these keys. No field in the class ends in SUBHEADER1.
	 */
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_SUBHEADER2;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_SUBHEADER3;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_QUESTION2;

	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_P7;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_MISSING_PRT_SUBHEADER;
	public static String ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_MISSING_PRT_QUESTION;
	public static String IMPORT_PROJECT_DIALOG_DISCLAIMER;
	public static String NON_ST25_FEATURE_KEY_MESSAGE;
	public static String ORDER_SEQUENCES_DISCLAIMER;
	public static String TRANSL_TABLE_PRE_SELECTED_MESSAGE;
	public static String TRANSL_TABLE_SELECT_OTHER_MESSAGE;

	/**
	 * Only this description key carries a numeric suffix. The loader reads it like any other name.
	 */
	public static String ALLOWED_DESCRIPTION_1;
	public static String FIELD_IS_INCORRECT;
	public static String IS_A_MANDATORY_QUALIFIER_KEY_FOR_THIS_TYPE_OF_FEATURE;
	public static String IS_NOT_CONTAINED_IN_THE_ORIGINAL_SEQUENCE;
	public static String MUST_NOT_BE_BLANK;
	public static String PROJECT_NAME_MUST_BE_UNIQUE;
	public static String REMOTE_LOCATIONS_NOT_SUPPORTED;
	public static String LOCATION_NOT_SUPPORTED;
	public static String INCORRECT_MOLECULE_TYPE;
	public static String APPLICANT;
	public static String APPLICATION_DOCUMENT;
	public static String APPLICATION_REFERENCE;
	public static String AT_MOST_ONE_REFERENCE_CAN_BE_PRESENT;
	/**
	 * Texts that report counts or names usually need numbered slots filled. Any such text must be
	 * passed through getMessage before it is shown, since the loader stores the raw pattern.
	 */
	public static String ERRORS_DETECTED;
	public static String FEATURE_KEY_OVERRIDEN_INFO_MESSAGE;
	public static String FEATURE_LOCATION_ADDED_INFO_MESSAGE;
	public static String FEATURE_MANDATORY_QUALIFIER_ADDED_INFO_MESSAGE;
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
	public static String SEQUENCE_TRANSLATE_FROM_3_TO_1_INFO_MESSAGE;
	/**
	 * The key must keep the TO_MANY spelling to be found.
	 */
	public static String TO_MANY_REFERENCES;
	public static String VERIFICATION_OF_THE_PROJECT_CANNOT_BE_PERFORMED;
	/**
	 * Adding a text means declaring a field in this class and giving the base properties file, at
	 * least, a key with the same name. A field with no key in any file receives NLS's
	 * missing-message text rather than null.
	 */
	public static String VERIFICATION_OF_THE_FILE_CANNOT_BE_PERFORMED;

	static {
		// initialize resource bundles
		initializeMessages("i18n/messages", I18n.class);
	}

	/**
	 * Private constructor in order to make this class noninstantiable
	 */
	private I18n() {
	}

	/**
	 * Formats an already-loaded text by handing it and the arguments to NLS.bind, which replaces
	 * {0}, {1} and so on with the arguments in that order. Despite the parameter name, the first
	 * argument is treated as the pattern itself, not looked up as a key. So callers pass a field
	 * value, such as a pattern "Found {0} errors in {1}" with arguments 3 and "a.xml", giving
	 * "Found 3 errors in a.xml". The varargs array is passed straight through, so calling with no
	 * arguments hands NLS an empty array.
	 */
	public static String getMessage(String messageKey, Object... objects) {
		return bind(messageKey, objects);
	}
}
