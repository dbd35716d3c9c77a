/*
 * Holds user-interface text as public static String fields that other code reads directly, plus
 * one static initializer and one formatting method. No line here assigns the fields. Instead, the
 * static block passes the base name "i18n/messages" and UIMessages.class to initializeMessages
 * from BissapNLS. Java runs that block once, when the class is initialized, which happens before
 * any outside read of a field or any call to getMessage. getMessage forwards its key and
 * parameters to BissapNLS.bind without touching the fields. The private constructor and the final
 * modifier leave the class usable only through its static members.
 */
package org.briravio.bissap.lang.resources;

public final class UIMessages extends BissapNLS {

	// Preferences messages
	public static String NATIONAL;
	/**
	 * Each field has no initializer, so it holds null until something assigns it. The static block
	 * below is the only code in this class that can lead to an assignment. A reader that gets null
	 * is looking at a field that block did not fill.
	 */
	public static String REGIONAL;
	public static String INTERNATIONAL;
	public static String PREFERENCES_DEFAULT_LANGUAGE;
	public static String PREFERENCES_DEFAULT_LANGUAGE_TOOLTIP;
	public static String PREFERENCES_DEFAULT_IMPORT_DIRECTORY;
	/**
	 * Field names are the contract with code in other classes, which refers to each one exactly as
	 * written. Renaming a field means changing every reader at the same time, or those readers
	 * stop compiling.
	 */
	public static String PREFERENCES_DEFAULT_EXPORT_DRECTORY;
	public static String PREFERENCES_DEFAULT_VERIFICATION_DIRECTORY;
	public static String PREFERENCES_DEFAULT_IMPORT_DIRECTORY_TOOLTIP;
	public static String PREFERENCES_DEFAULT_EXPORT_DRECTORY_TOOLTIP;
	public static String PREFERENCES_DEFAULT_VERIFICATION_DIRECTORY_TOOLTIP;
	public static String PREFERENCES_BISSAP_PREFERENCES;
	public static String PREFERENCES_BISSAP_PREFERENCES_DESCRIPTION;
	public static String PREFERENCES_MAXIMUM_SEQUENCES_PER_PAGE;

	/**
	 * Because these fields are public and not final, any class can reassign them after
	 * initialization. There is one copy per loaded class, so such a change is seen by every later
	 * reader of that class.
	 */
	public static String SEQUENCE_AS_1_LETTER_CODE;
	public static String SEQUENCE_AS_3_LETTER_CODE;
	public static String INSERT_3_LETTER_CODE;
	public static String ALL_CHARACTER_REMOVAL_MESSAGE;
	public static String INCORRECT_CHARACTER_REMOVAL_MESSAGE;
	public static String REFORMAT_SEQUENCE_BUTTON;
	public static String SEQUENCE_MINIMAL_LENGTH_10;
	public static String SEQUENCE_MINIMAL_LENGTH_4;
	public static String SEQ_NAME;

	/**
	 * Values written while the class is being initialized are visible to every thread that uses
	 * the class afterwards, because Java's class initialization guarantees this. A later
	 * reassignment from one thread has no such guarantee for other threads, since the fields are
	 * not volatile.
	 */
	public static String PROJECT_COULD_NOT_BE_LOADED;
	public static String PROBLEMS_WITH_STORING;
	public static String WELCOME_PAGE;

	/**
	 * Declaration order among these fields has no effect on behaviour. None of them has an
	 * initializer, so nothing runs before or after the static block to change its value.
	 */
	public static String SAVING;
	public static String ADD_APPLICANTS_DIALOG_DESCRIPTION;
	public static String ADD_APPLICANTS_DIALOG_HEADER;
	public static String ADD_APPLICANTS_DIALOG_SUBHEADER;
	public static String ADD_APPLICANTS_DIALOG_TITLE;
	public static String ADD_QUALIFIER;
	public static String ADD_TO_TABLE;
	public static String ADDITIONAL_DATA;
	public static String ADDITIONAL_INFO;
	public static String ALL_SEQUENCES;
	public static String ALL_PROJECTS;
	public static String ALLOWED_VALUES_DESCRIPTION;
	public static String APPLICANT_ADDITIONAL_COMPANY_DATA;
	public static String APPLICANT_ADDITIONAL_DATA;
	public static String APPLICANT_BASIC_DATA;
	public static String APPLICANT_CONTACT_DATA;
	public static String APPLICANT_CONTACTS;
	public static String APPLICANT_EDITOR;
	public static String APPLICANTS;
	public static String APPLICATION_DOCUMENTS;
	public static String APPLICATION_TYPE;
	public static String AUTHOR;
	public static String BACKUP;
	public static String BACKUP_DIALOG_HEADER;
	public static String BACKUP_DIALOG_TITLE;
	public static String BACKUP_SUCCEEDED;
	public static String BATCH_VERIFICATION_DIALOG_TITLE;
	public static String BATCH_VERIFICATION_PAGE1_DESCRIPTION;
	public static String BATCH_VERIFICATION_PAGE2_DESCRIPTION;
	public static String BATCH_VERIFICATION_TITLE;
	public static String BUILDING;
	public static String CALENDAR;
	public static String CANNOT_RUN_AUTOMATIC_VERIFICATION;
	public static String CDS_CHOOSER_TITLE_AREA;
	public static String CDS_CHOOSER_TITLE_AREA_TITLE;
	public static String CDS_CHOSEN_FOR_TRANSLATION;
	public static String CDS_FEATURE_CHOOSE_DIALOG;
	public static String CHOOSE_APPLICANT_TYPE;
	public static String CITY;
	public static String CLAIM_EDITOR;
	public static String COLLAPSE_ALL;
	public static String COMPRESSES;
	public static String CONVERTING;
	public static String CONVERTING_FILES;
	public static String CONVERTION_FINISHED;
	public static String COUNTRY;
	public static String COUNTRY_CODE;
	public static String COUNTRY_NAME;
	public static String COUNTRY_PREFERENCE_PAGE_HEADER;
	public static String COUNTY;
	public static String CREATE_CONTACT;
	public static String CREATE_CONTACT_CONFIRM_MESSAGE;
	public static String DBID;
	public static String DBNAME;
	public static String DECISION_REQUIRED;
	public static String DEFAULT_INVENTION_TITLE;
	public static String DELETE_FROM_TABLE;
	public static String DELETE_UNSUPPORTED_QUALIFIERS;
	public static String DEPARTMENT;
	public static String DICTIONARY_PREFERENCE_PAGE_HEADER;
	public static String DISABLE_ALL;
	public static String DOCUMENT_ATTACHED;
	public static String DOCUMENT_NUMBER;
	public static String DOCUMENT_REQUESTED;
	public static String EAD;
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
	public static String FEATURE_DATA;
	public static String FEATURE_EDITOR;
	public static String FEATURE_KEY;
	public static String FEATURE_KEY_CONFIRMATION_MESSAGE;
	public static String FEATURE_LOCATION;
	public static String FEATURES;
	public static String FILE_REFERENCE_ID;
	public static String FILE_TYPE;
	public static String FILLING_DATE;
	public static String FIRST;
	public static String FIRST_NAME;
	public static String FIRST_SEQUENCE_ONLY;
	public static String FLOOR;
	public static String GENERATE_EMPTY_SEQUENCES;
	public static String GENERATED_SEQUENCE_SUFFIX;
	public static String GENERATING_PROTEIN_FOR;
	public static String GOTO;
	public static String GOTO_TEXT;
	public static String GUI_OBJECT_HAS_NOT_BEEN_FOUND;

	/**
	 * Adding a field here only declares a new name that starts as null. It gains a value only if
	 * the work started by the static block assigns it.
	 */
	public static String HINT;
	public static String ID;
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
	public static String LENGTH;
	public static String LOADING_SEQUENCES;
	public static String LOCATION;
	public static String MANAGE_APPLICANTS_DIALOG_DESCRIPTION;
	public static String MANAGE_APPLICANTS_DIALOG_HEADER;
	public static String MANAGE_APPLICANTS_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_DIALOG_DESCRIPTION;
	public static String MANAGE_TAXONOMY_DIALOG_HEADER;
	public static String MANAGE_TAXONOMY_DIALOG_TITLE;

	/**
	 * Fields are grouped only by their position in the source. The compiler treats each one
	 * independently, and moving one between groups changes nothing at run time.
	 */
	public static String MANAGE_TAXONOMY_UPDATE_DIALOG_DESCRIPTION;
	public static String MANAGE_TAXONOMY_UPDATE_DIALOG_HEADER;
	public static String MANAGE_TAXONOMY_UPDATE_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_HEADER;
	public static String MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_TITLE;
	public static String MANAGE_TAXONOMY_CREATE_NEW_NAME_DIALOG_DESCRIPTION;

	public static String MESSAGE;
	public static String MIDDLE_NAME;
	public static String MOLECULE_CHANGED_CONFIRMATION_MESSAGE;
	public static String MOLECULE_TYPE;
	public static String NAME;
	public static String NAME_CLASS;
	public static String NAME_CLASS_PREFERENCE_PAGE_HEADER;
	public static String LASTNAME;
	public static String COMPANY;
	public static String NEW;
	public static String NEW_APPLICANTS_DIALOG_DESCRIPTION;
	public static String NEW_APPLICANTS_DIALOG_HEADER;
	public static String NEW_APPLICANTS_DIALOG_SUBHEADER;
	public static String NEW_APPLICANTS_DIALOG_TITLE;
	public static String NEW_CLAIM_DIALOG_DESCRIPTION;
	public static String NEW_CLAIM_DIALOG_HEADER;
	public static String NEW_CLAIM_DIALOG_SUBHEADER;
	public static String NEW_CLAIM_DIALOG_TITLE;
	public static String NEW_FEATURE_DIALOG_DESCRIPTION;
	public static String NEW_FEATURE_DIALOG_HEADER;
	public static String NEW_FEATURE_DIALOG_SUBHEADER;
	public static String NEW_FEATURE_DIALOG_TITLE;
	public static String NEW_ORGANISM_CONFIRMATION_MESSAGE;
	public static String NEW_PROJECT;
	public static String NEW_PROJECT_DEFAULT_NAME;
	public static String NEW_PROJECT_DESCRIPTION;
	public static String NEW_PROJECT_WINDOW;
	public static String NEW_REFERENCE;
	public static String NEW_REFERENCE_DIALOG_DESCRIPTION;
	public static String NEW_REFERENCE_DIALOG_HEADER;
	public static String NEW_REFERENCE_DIALOG_SUBHEADER;
	public static String NEW_REFERENCE_DIALOG_TITLE;
	public static String NEW_SEQUENCE_DIALOG_DESCRIPTION;
	public static String NEW_SEQUENCE_DIALOG_HEADER;
	public static String NEW_SEQUENCE_DIALOG_SUBHEADER;
	public static String NEW_SEQUENCE_DIALOG_TITLE;
	public static String NEW_SEQUENCE_ORDER;
	public static String NEXT;
	public static String NO_APPLICANTS;
	public static String NO_APPLICATION_DOCUMENTS;
	public static String NO_FEATURES;
	public static String NO_PRIORITY_CLAIMS;
	public static String NO_PROJECT_SELECTED;
	public static String NO_PROJECTS;
	public static String NO_REFERENCES;
	public static String NO_SEQUENCES;
	public static String NO_SEQUENCE_LISTINGS_TO_VERIFY;
	public static String NUMBER_OF_SEQUENCES;
	public static String OBJECT_ID;
	public static String OBJECT_TYPE;
	public static String OLD;
	public static String OLD_SEQUENCE_ORDER;
	public static String OPERATION_WOULD_REMOVE_UNSUPPORTED_OR_WRONG_QUALIFIERS;
	public static String ORDER_SEQUENCE_DIALOG_DESCRIPTION;
	public static String ORDER_SEQUENCE_DIALOG_HEADER;
	public static String ORDER_SEQUENCE_DIALOG_SUBHEADER;
	public static String ORDER_SEQUENCE_DIALOG_TITLE;
	public static String ORGANISM;
	public static String ORGANIZATION;
	public static String ORIGINAL_FILE;
	public static String PERSON_TYPE_LEGAL;
	public static String PERSON_TYPE_NATURAL;
	public static String PHONE;
	public static String POBOX;
	public static String PREFIX;
	public static String PREVIOUS;
	public static String PRIORITY_CLAIM_DATA;
	public static String PRIORITY_CLAIMS;

	/**
	 * Blank lines between declarations carry no meaning to the compiler. Moving a declaration
	 * within the class body keeps it as the same static field.
	 */
	public static String PRIORITY_SEQUENCE_NUMBER;

	public static String PROBLEM;
	public static String PRODUCED_BY;
	public static String PRODUCED_DATE;
	public static String PROJECT_METADATA;
	public static String PROJECT_METADATA_EDITOR;
	public static String PROJECT_NAME;
	public static String PROJECTS;
	public static String PROPERTIES_FILE_NOT_ACCESSIBLE;
	public static String QUALIFIER_INCORRECT_VALUE_BECAUSE_OF_LOCATION;
	public static String QUALIFIER_NAME;
	public static String QUALIFIER_VALUE;
	public static String READ_SUBDIRECTORIES_LABEL;
	public static String REFERENCE_DATA;
	public static String REFERENCE_EDITOR;

	public static String REFERENCES;
	public static String REFRESHING_WORKSPACE;

	public static String REG_NUMBER;

	public static String REPORT_VIEWER_DESCRIPTION;
	public static String RESTORE;
	public static String RESTORE_CONFIRMATION;
	public static String RESTORE_DIALOG_HEADER;
	public static String RESTORE_DIALOG_TITLE;
	public static String RESTORE_SUCCEEDED;
	public static String RETRIEVING_NECESSARY_DATA;
	public static String RO;

	/**
	 * A field and a local variable with the same name in a reader's code would shadow this one
	 * there. Readers must then qualify it as UIMessages.ROLE to get this value.
	 */
	public static String ROLE;

	public static String ROOM;
	public static String SELECTED_APPLICANTS;
	public static String SEQUENCE;
	public static String SEQUENCE_3_LETTER_CODE_DIALOG_DESCRIPTION;
	public static String SEQUENCE_3_LETTER_CODE_DIALOG_HEADER;
	public static String SEQUENCE_3_LETTER_CODE_DIALOG_TITLE;
	public static String SEQUENCE_CHANGE_MOLECULE_CONFIRMATION;
	public static String SEQUENCE_COPIED;
	public static String SEQUENCE_DATA;
	public static String SEQUENCE_EDITOR;
	public static String SEQUENCE_HAS_GENERATED_PROTEIN_CHANGE_WILL_REGENERATE;
	public static String SEQUENCE_LENGTH;
	public static String SEQUENCE_NUMBER;
	public static String SEQUENCE_TRANSLATION;
	public static String SEQUENCE_TRANSLATION_CODES;
	public static String SEQUENCE_TRANSLATION_DESCRIPTION;

	public static String SEQUENCE_TRANSLATION_WINDOW;
	public static String SEQUENCES;
	public static String SEQUENCES_REFERENCE;
	public static String STANDARD_CONVERTION_DIALOG_TITLE;
	public static String STANDARD_CONVERTION_PAGE1_DESCRIPTION;
	public static String STANDARD_CONVERTION_PAGE2_DESCRIPTION;
	public static String STANDARD_CONVERTION_TITLE;
	public static String STATE;
	public static String STATUS;
	public static String STORING_PROJECT;
	public static String STREET;
	public static String SUFFIX;
	public static String SYNONYM;
	public static String TABLE_DOUBLECLICK_EDITS_CONTENT;
	public static String TABLE_DOUBLECLICK_LOADS_CONTENT;
	public static String TEXT;
	public static String TRANSFORM;
	public static String TRANSLATION_COMPLETED;
	public static String UPDATING_WORKSPACE;
	public static String URL;
	public static String VALIDATINF_FILE;
	public static String VALUE_IS_INCORRECT;

	public static String VERIFY_PROJECT;
	public static String VERIFICATION;
	public static String VERIFYING;
	public static String VERIFYING_PROJECT;
	public static String YOU_HAVE_CHANGED_INFORMATION_ON_THIS_FEATURE_NO_PROTEIN_GENERATE_IT_NOW;
	public static String YOU_HAVE_CHANGED_INFORMATION_ON_THIS_FEATURE_REGENERATE_IT_NOW;
	public static String ZIP_CODE;

	public static String XML_NOT_OFFICIAL_STANDARD_MESSAGE;
	
	/**
	 * These three fields are plain strings like all the others. No code here links them to one
	 * another or to any severity value used elsewhere.
	 */
	public static String SEVERITY_ERROR;
	public static String SEVERITY_INFO;
	public static String SEVERITY_WARNING;
	public static String OPEN_GENERATED_FILE;
	public static String TRANSLATION_TABLE;
	
	public static String TAXONOMY_UPDATE_QUESTION;
	public static String TAXONOMY_UPDATE_ERROR;
	
	/**
	 * These five fields are independent strings. This class imposes no sequence among them, so any
	 * ordering their users show comes from those users.
	 */
	public static String TAXONOMY_UPDATE_STAGE_PREPARE;
	public static String TAXONOMY_UPDATE_STAGE_DOWNLOAD;
	public static String TAXONOMY_UPDATE_STAGE_STORE;
	public static String TAXONOMY_UPDATE_STAGE_CLEAN;
	public static String TAXONOMY_UPDATE_STAGE_APPLY;
	public static String GENERATE_PDF;

	public static String REPLACE_SEQ_WITH_000_CONFIRM;

	public static String IMPORT_SEQUENCE_WINDOW;
	public static String IMPORT_SEQUENCE_DESCRIPTION;
	public static String IMPORT_SEQUENCE;
	
	public static String EXPORT_SEQUENCE_WINDOW;
	public static String EXPORT_SEQUENCE_DESCRIPTION;
	public static String EXPORT_SEQUENCE;

	public static String PRIORITY_CLAIM_KIND;

	/**
	 * These are the last fields declared before the static block. A new field should also be
	 * declared above the block, for the reason given on the block.
	 */
	public static String UPDATE_INCORRECT_SEQ_LENGTH;
	public static String CREATE_SEQUENCE;
	public static String CREATE_EMPTY_SEQUENCE;
	public static String IMPORT_SEQUENCE_FROM_FILE;


	
	

	static {
		// Static initializers run in textual order, so this call runs after every field
		// declaration above. Because none of those declarations has an initializer, nothing
		// afterwards resets a value the call assigns. A field added below this block with an
		// initializer such as "= null" would run after the call and overwrite what it set. If
		// initializeMessages throws, initialization fails with ExceptionInInitializerError, and
		// every later use of UIMessages throws NoClassDefFoundError. The same base name is passed
		// by ValidationMessages and VerificationMessages.
		initializeMessages("i18n/messages", UIMessages.class);
	}

	/**
	 * Reads no field of this class; key and params go straight to BissapNLS.bind. For the same
	 * arguments it therefore returns the same result as ValidationMessages.getMessage and
	 * VerificationMessages.getMessage, which forward in the same way. Calling this static method
	 * still initializes UIMessages first, so the static block has always run before bind is
	 * reached.
	 */
	public static String getMessage(final String key, final Object... params) {
		// With no extra arguments, Java passes params as an empty array. A caller passing a single
		// null cast to Object[] hands null through to bind unchanged.
		return BissapNLS.bind(key, params);
	}

	/**
	 * Private and empty, so no other class can create an instance. Together with final on the
	 * class, all use goes through the static fields and getMessage.
	 */
	private UIMessages() {

	}
}
