package org.briravio.bissap.plugins.io.st25.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.regexp.RE;
import org.eclipse.core.runtime.Assert;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.DocumentId;
import org.briravio.bissap.model.application.InventionTitle;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.reportEntries.applicationDocument.DuplicateApplicationDocumentElementWarning;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * An {@link FileDataProvider} which imports the general part of ST25 text
 * files.
 * <p>
 * This data provider reads the Application Document fields (tags 1XX) which
 * are part of the general part of the file header. It may also help
 * searching for the CDS feature.
 * </p>
 * 
 */
public class ST25FileGeneralPartDataProvider implements FileDataProvider {

	/** the plugin's logger */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			ST25FileGeneralPartDataProvider.class);

	/** the file to be used as source */
	protected File file;

	/** the file's encoding */
	protected String encoding;

	/** the flag indicating whether the CDS should be searched for */
	protected boolean searchForCDS = false;

	/** flag indicating that I should fix Organism names and descriptions */
	protected boolean fixOrganismNames = false;

	/** the sequence data used to read the sequences from the file */
	protected SequenceDataProvider sequenceDataProvider;

	/** the list of entries to be returned in case of reporting */
	protected List<ReportEntry> entries;

	/** the bissap project set after parsing */
	private BissapProject project;

	/** the map containing the fields found */
	private Map<String, List<String>> commonFields;

	/** the input used to read the data from the file */
	private BufferedReader reader;

	/**
	 * Creates a {@link ST25FileGeneralPartDataProvider}
	 * 
	 * @param filename
	 *            the file's name to be used
	 */
	public ST25FileGeneralPartDataProvider(String filename) {
		this(filename, false);
	}

	/**
	 * Creates a {@link ST25FileGeneralPartDataProvider}
	 * 
	 * @param filename
	 *            the file's name to be used
	 * @param searchForCDS
	 *            the flag indicating whether the CDS section should also be
	 *            searched for
	 */
	public ST25FileGeneralPartDataProvider(String filename, boolean searchForCDS) {
		this(filename, searchForCDS, false);
	}

	/**
	 * Creates a {@link ST25FileGeneralPartDataProvider}
	 * 
	 * @param filename
	 *            the file's name to be used
	 * @param searchForCDS
	 *            the flag indicating whether the CDS section should also be
	 *            searched for
	 * @param fixOrganismNames
	 *            flag indicating whether to fix the name and description
	 *            features or not
	 */
	public ST25FileGeneralPartDataProvider(String filename, boolean searchForCDS, boolean fixOrganismNames) {
		this(new ImportProperties(filename, FilenameUtils.getName(filename), searchForCDS, fixOrganismNames));
	}

	/**
	 * Creates a {@link ST25FileGeneralPartDataProvider}
	 * 
	 * @param properties
	 *            the import properties used for configuration
	 */
	public ST25FileGeneralPartDataProvider(ImportProperties properties) {
		String filename = properties.getFilename();
		this.file = new File(filename);
		// The file must already exist when the provider is constructed; otherwise construction
		// fails immediately.
		if (!this.file.exists()) {
			throw new IllegalArgumentException(new StringBuilder("File ").append(filename).append(" not found!")
					.toString());
		}
		this.searchForCDS = properties.isSearchForCDS();
		this.fixOrganismNames = properties.isFixOrganismNames();

		// generate project
		this.project = new BissapProject();
		this.project.setName(properties.getProjectName());
		this.project.setFilePath(filename);

		// initialize fields
		this.commonFields = new HashMap<String, List<String>>();
		this.entries = new ArrayList<ReportEntry>();
	}

	/**
	 * {@inheritDoc}
	 */
	public BissapProject getProject() throws ImportException {
		try {
			// setEncoding must be called first, since InputStreamReader rejects a null charset
			// name. Any exception, including an IOException, is wrapped in an ImportException.
			this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), this.encoding));
			readFields();
			ApplicationDocument applicationDocument = createApplicationDocument();
			this.project.setApplicationDocument(applicationDocument);
		} catch (IOException e) {
			LOG.error(e);
			throw new ImportException(e);
		} catch (Exception e) {
			throw new ImportException(e);
		} finally {
			try {
				// the reader is not set when opening the file failed
				if (this.reader != null) {
					this.reader.close();
				}
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return this.project;
	}

	/**
	 * {@inheritDoc}
	 */
	public SequenceDataProvider getProjectSequences() {
		// The sequence provider reads the same file on its own, with the same encoding and flags.
		// Each call replaces the previous provider, and close() only closes the most recent one.
		this.sequenceDataProvider = new ST25FileSequencePartDataProvider(this.file, this.encoding, this.searchForCDS,
				this.fixOrganismNames);
		Object projectID;
		// The id is null until the project has been stored, so the project name identifies it
		// until then.
		if (project.getId() != null) {
			projectID = project.getId();
		} else {
			projectID = project.getName();
		}
		this.sequenceDataProvider.setProjectId(projectID);
		return this.sequenceDataProvider;
	}

	/**
	 * Reads the Application Document fields of the general part from the file
	 * into the map of lists of strings, keyed by the field tag.
	 * 
	 * @throws IOException
	 *             if an I/O exception occurs when reading the file
	 */
	private void readFields() throws IOException {
		StringBuilder b = new StringBuilder();
		String line = reader.readLine();
		while (line != null) {
			// Non-breaking spaces are turned into ordinary spaces first, because trim() only
			// strips characters up to U+0020.
			line = line.replace('\u00a0', ' ').trim();
			// The first <2xx> tag ends the general part. The sequence part is left to the sequence
			// data provider.
			if (line.startsWith("<2")) { //$NON-NLS-1$
				// at the sequence lines (the general part ended)
				break;
			}

			if ("SEQUENCE LISTING".equalsIgnoreCase(line) || StringUtils.isBlank(line)) {
				// skip this line
				line = reader.readLine();
				continue;
			}

			// if we have a new line, add a separator
			if (line.startsWith("<1")) { //$NON-NLS-1$
				if (b.length() > 0) {
					b.append(SystemUtils.LINE_SEPARATOR);
				}
			} else {
				// if we have a continuation of the line use ' | ' separator
				if (b.length() > 0) {
					b.append(" | "); //$NON-NLS-1$
				}
			}
			b.append(line);
			line = reader.readLine();
		}

		String generalPart = b.toString();
		// Accepts tags <110> to <171> whose second digit is 1-7 and third digit is 0 or 1. At
		// least one character must follow the tag, so a tag with no content, or text before the
		// first tag, is dropped.
		RE re = new RE("^<1[1-7]{1}[0-1]{1}>[:space:]?.+$"); //$NON-NLS-1$
		String previousTag = ""; //$NON-NLS-1$
		for (String part : StringUtils.splitByWholeSeparator(generalPart, SystemUtils.LINE_SEPARATOR)) {
			if (re.match(part)) {
				String tag = new StringBuilder("<") //$NON-NLS-1$
						.append(StringUtils.substringBetween(part, "<", ">")).append(">") //$NON-NLS-1$ //$NON-NLS-2$
						.toString();
				String content = StringUtils.substringAfter(part, ">") //$NON-NLS-1$
						.replace('\u00a0', ' ').trim();

				// add to general part fields only if the tag is not blank
				if (StringUtils.isNotBlank(tag)) {
					// <140>/<141> and <150>/<151> are read later by matching index. When one tag
					// of a pair is missing, a blank placeholder is stored for it.
					if (previousTag.equals("<140>") && !"<141>".equals(tag)) { //$NON-NLS-1$ //$NON-NLS-2$
						addResolveField("<141>", " "); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (!previousTag.equals("<140>") && "<141>".equals(tag)) { //$NON-NLS-1$ //$NON-NLS-2$
						addResolveField("<140>", " "); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (previousTag.equals("<150>") && !"<151>".equals(tag)) { //$NON-NLS-1$ //$NON-NLS-2$
						addResolveField("<151>", " "); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (!previousTag.equals("<150>") && "<151>".equals(tag)) { //$NON-NLS-1$ //$NON-NLS-2$
						addResolveField("<150>", " "); //$NON-NLS-1$ //$NON-NLS-2$
					}
					addResolveField(tag, content);
				}
				// Only lines that match the tag pattern move previousTag forward.
				previousTag = tag;
			}
		}

	}

	/**
	 * Adds a Application Document general part field with the specified tag and
	 * content to the fields found in the general part. If the tag is blank the
	 * element is ignored.
	 * 
	 * @param tag
	 *            the tag of the field to be added
	 * @param content
	 *            the content of the field to be added
	 */
	private void addResolveField(String tag, String content) {
		// tag is never blank when called from readFields, so this check only guards direct calls.
		if (StringUtils.isBlank(tag)) {
			return;
		}

		List<String> contents = this.commonFields.get(tag);
		if (contents == null) {
			contents = new ArrayList<String>();
			this.commonFields.put(tag, contents);
		}
		// Empty content is stored as a single space so that it still occupies a slot in the paired
		// lists.
		if (StringUtils.isNotEmpty(content)) {
			contents.add(content.replace('\u00a0', ' ').trim());
		} else {
			contents.add(" "); //$NON-NLS-1$
		}
	}

	/**
	 * Populates the Application Document part of the {@link BissapProject}.
	 * 
	 * @return the ApplicationDocument populated from the fields found in the
	 *         general part of the file
	 */
	private ApplicationDocument createApplicationDocument() {

		// get names
		List<Applicant> applicantNames = new ArrayList<Applicant>();
		List<String> list = this.commonFields.get("<110>"); //$NON-NLS-1$
		if (list != null && !list.isEmpty()) {
			for (String element : list) {
				for (String applic : StringUtils.splitByWholeSeparator(element, " | ")) { //$NON-NLS-1$
					Applicant applicant = new Applicant();
					Addressbook addressbook = new Addressbook();
					addressbook.setText(applic);
					addressbook.setIsDefault(true);
					List<Addressbook> addressbooks = new ArrayList<Addressbook>();
					addressbooks.add(addressbook);
					applicant.setAddressbooks(addressbooks);
					applicantNames.add(applicant);
				}
			}
		}

		// get the invention title
		InventionTitle inventionTitle = null;
		list = this.commonFields.get("<120>"); //$NON-NLS-1$
		if (list != null && !list.isEmpty()) {
			inventionTitle = new InventionTitle();
			// Only the first <120> value is used; any further ones only produce a duplicate
			// warning.
			inventionTitle.setTitle(StringUtils.replace(list.get(0), " | ", " ")); //$NON-NLS-1$ //$NON-NLS-2$
			// add duplicate
			if (list.size() > 1) {
				entries.add(new DuplicateApplicationDocumentElementWarning(null, null, "120")); //$NON-NLS-1$
			}
		}

		// get the file reference
		String fileReference = null;
		list = this.commonFields.get("<130>"); //$NON-NLS-1$
		if (list != null && !list.isEmpty()) {
			fileReference = list.get(0);
			// add duplicate
			if (list.size() > 1) {
				entries.add(new DuplicateApplicationDocumentElementWarning(null, null, "130")); //$NON-NLS-1$
			}
		}

		// create application references
		List<ApplicationReference> arList = new ArrayList<ApplicationReference>();
		list = this.commonFields.get("<140>"); //$NON-NLS-1$
		if (list != null && !list.isEmpty()) {
			List<String> list2 = this.commonFields.get("<141>"); //$NON-NLS-1$
			// Both lists must have the same length. A failing Assert or a missing <141> list ends
			// up as an ImportException in getProject.
			Assert.isTrue(list.size() == list2.size());
			List<DocumentId> documents = new ArrayList<DocumentId>();
			int counter = 0;
			// create the document ids list
			for (String data_140 : list) {
				String data_141 = list2.get(counter);

				// An unrecognised or missing country code becomes "XX", and the number is kept
				// whole. Otherwise the number after the country code is kept, e.g. "EP 08123456"
				// gives "08123456".
				String country = extractCountryCode(data_140);
				String docNumber = data_140;

				if (StringUtils.isBlank(country)) {
					// use 'XX' as code
					country = "XX"; //$NON-NLS-1$
				} else {
					docNumber = extractDocNumber(docNumber).replace((char) 160, ' ').trim();
				}

				Date date = parseDate(data_141);

				DocumentId documentId = createDocumentId(country, docNumber, date);

				documents.add(documentId);
				counter++;
			}

			// now create the app references encapsulating the document ids
			for (DocumentId docId : documents) {
				ApplicationReference applicationReference = new ApplicationReference();
				applicationReference.setDocumentId(docId);
				arList.add(applicationReference);
			}
		}

		// get priority claims
		List<PriorityClaim> claims = new ArrayList<PriorityClaim>();
		list = this.commonFields.get("<150>"); //$NON-NLS-1$
		if (list != null && !list.isEmpty()) {
			List<String> list2 = this.commonFields.get("<151>"); //$NON-NLS-1$
			Assert.isTrue(list.size() == list2.size());
			// create the priority claims list
			int counter = 0;
			for (String data_150 : list) {
				String data_151 = list2.get(counter);
				String country = extractCountryCode(data_150);
				String docNumber = data_150;
				if (StringUtils.isBlank(country)) {
					// use 'XX' as code
					country = "XX"; //$NON-NLS-1$
				} else {
					// As for application references, priority numbers go through extractDocNumber,
					// which also handles the PCT forms.
					docNumber = extractDocNumber(docNumber);
				}
				Date date = parseDate(data_151);
				// The claim sequence is the 1-based position of the <150> entry.
				PriorityClaim claim = createPriorityClaim(country, date, docNumber, data_150, new Long(counter + 1));
				claims.add(claim);
				counter++;
			}
		}

		// get the number of sequences
		Long sequenceNumber = null;
		list = this.commonFields.get("<160>"); //$NON-NLS-1$
		if (list != null && !list.isEmpty()) {
			try {
				// An unparsable count is logged and left null; in that case no duplicate warning
				// is added.
				sequenceNumber = Long.parseLong(list.get(0));

				// add duplicate warning
				if (list.size() > 1) {
					entries.add(new DuplicateApplicationDocumentElementWarning(null, null, "160")); //$NON-NLS-1$
				}
			} catch (NumberFormatException e) {
				LOG.error(e);
				sequenceNumber = null;
			}
		}

		// create application document
		ApplicationDocument document = new ApplicationDocument();
		document.setApplicants(applicantNames);
		document.setInventionTitle(inventionTitle);
		document.setFileReferenceId(fileReference);
		document.setApplicationReferences(arList);
		document.setPriorityClaims(claims);
		document.setNumberOfSequences(sequenceNumber);
		return document;
	}

	/**
	 * Creates a document id from the specified data.
	 * 
	 * @param country
	 *            the country to be set
	 * @param docNumber
	 *            the number of the document
	 * @param date
	 *            the date to be set
	 * @return the document id created from the data
	 */
	private DocumentId createDocumentId(String country, String docNumber, Date date) {
		DocumentId documentId = new DocumentId();
		documentId.setCountry(country);
		documentId.setDocNumber(docNumber);
		documentId.setKind(""); //$NON-NLS-1$

		documentId.setName(""); //$NON-NLS-1$
		// set date
		documentId.setDate(date);
		return documentId;
	}

	/**
	 * Extracts the document number from the original one e.g. XX2008010203
	 * where the interesting part is 2008010203.
	 * 
	 * @param docNumber
	 *            the complete document number found in the general part
	 * @return the extracted number, an empty string if no number follows the
	 *         country code, or null if the data is missing or invalid
	 */
	private String extractDocNumber(String docNumber) {
		// Inputs of length 3 or less that start with PCT are rejected here, so charAt(3) below
		// always exists.
		if (StringUtils.isBlank(docNumber) || docNumber.length() < 2 || docNumber.equalsIgnoreCase("PCT")) { //$NON-NLS-1$
			return null;
		}

		if (StringUtils.startsWithIgnoreCase(docNumber, "PCT")) { //$NON-NLS-1$
			// "PCTEP2008123" has a letter right after PCT, so the result is "2008123".
			if (StringUtils.isAlpha(new StringBuilder().append(docNumber.charAt(3)).toString())) {
				// Prevents substring(5) from failing on four-character inputs such as "PCTE".
				if (docNumber.length() < 6) {
					return ""; //$NON-NLS-1$
				}

				// skip PCT and the country code
				return docNumber.substring(5);
			}

			// now find the first concrete country code letter and
			// get the rest of the string after it
			int index = 3;
			while (index < docNumber.length()
					&& !StringUtils.isAlpha(new StringBuilder().append(docNumber.charAt(index)).toString())) {
				index += 1;
			}

			if ((index + 2) > docNumber.length()) {
				return ""; //$NON-NLS-1$
			}

			// skip PCT and the country code
			return docNumber.substring(index + 2);
		} else {
			// get the number for the other countries
			// find the position of the first letter
			int index = 0;
			while (index < docNumber.length()
					&& !StringUtils.isAlpha(new StringBuilder().append(docNumber.charAt(index)).toString())) {
				index += 1;
			}
			if ((index + 2) > docNumber.length()) {
				return ""; //$NON-NLS-1$
			}
			// then return the rest of the string after the 2 letter code
			return docNumber.substring(index + 2);
		}
	}

	/**
	 * Extract the country code from the specified document number e.g. XX2008010203
	 * 
	 * @param docNumber
	 *            the number of the document whose country code should be
	 *            extracted
	 * @return the code of the country if it is found or NULL if the data is
	 *         missing, invalid or the country is unknown
	 */
	private String extractCountryCode(String docNumber) {
		// Mirrors extractDocNumber: both methods must locate the same two letters so that the code
		// and the number split consistently.
		if (StringUtils.isBlank(docNumber) || docNumber.length() < 2 || docNumber.equalsIgnoreCase("PCT")) { //$NON-NLS-1$
			return null;
		}

		String code;
		if (StringUtils.startsWithIgnoreCase(docNumber, "PCT")) { //$NON-NLS-1$
			if (StringUtils.isAlpha(new StringBuilder().append(docNumber.charAt(3)).toString())) {
				if (docNumber.length() < 6) {
					return null;
				}

				// skip PCT
				code = docNumber.substring(3, 5);
			} else {
				// now find the first concrete country code letter
				int index = 3;
				while (index < docNumber.length()
						&& !StringUtils.isAlpha(new StringBuilder().append(docNumber.charAt(index)).toString())) {
					index += 1;
				}

				if ((index + 2) > docNumber.length()) {
					return null;
				}

				// then return the found string letter code
				code = docNumber.substring(index, index + 2);
			}
		} else {
			// get the code for the other countries
			// find the position of the first letter
			int index = 0;
			while (index < docNumber.length()
					&& !StringUtils.isAlpha(new StringBuilder().append(docNumber.charAt(index)).toString())) {
				index += 1;
			}
			if ((index + 2) > docNumber.length()) {
				return null;
			}

			// then return the found string letter code
			code = docNumber.substring(index, index + 2);
		}

		// try to find the country
		if (ServiceFactory.getInstance().getCountryService().findByCode(code) != null) {
			return code;
		}
		return null;
	}

	/**
	 * Parse the specified date in the format yyyy-MM-dd or yyyyMMdd
	 * 
	 * @param date
	 *            the date to be parsed
	 * @return the parsed date or null if the format is different
	 */
	private Date parseDate(String date) {
		Date d = null;

		if (StringUtils.isNotBlank(date)) {
			// A new formatter is created for each call. The yyyy-MM-dd pattern is tried first and
			// yyyyMMdd second. A date matching neither is logged and returned as null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
			try {
				d = sdf.parse(date);
			} catch (ParseException e) {
				// now try yyyyMMdd format
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
				try {
					d = sdf2.parse(date);
				} catch (ParseException e2) {
					LOG.error(e2);
				}
			}
		}
		return d;
	}

	/**
	 * Creates a project priority claim from the specified data. If the claim is
	 * of type PCT the claim kind is set to {@link PriorityClaimKind#INTERNATIONAL}.
	 * 
	 * @param country
	 *            the two letter code of the country
	 * @param date
	 *            the date of the claim
	 * @param doc_number
	 *            the extracted document number
	 * @param originalDocNb
	 *            the document number found in the file
	 * @param sequence
	 *            the sequence number of the claim
	 * @return the created claim from the specified data
	 */
	private PriorityClaim createPriorityClaim(String country, Date date, String doc_number, String originalDocNb,
			Long sequence) {
		PriorityClaim claim = new PriorityClaim();
		DictionaryItem countryItem = ServiceFactory.getInstance().getCountryService().findByCode(country);
		claim.setCountry(countryItem);
		claim.setDate(date);
		claim.setSequence(sequence);
		// For a PCT original, the number is rebuilt from the first digit onward, e.g.
		// "PCT/EP2008/001234" becomes "PCT/EP2008/001234" and "PCTEP08123" becomes "PCT/EP08123".
		if (StringUtils.isNotBlank(doc_number)
				&& StringUtils.startsWithIgnoreCase(originalDocNb.replace('\u00a0', ' ').trim(), "PCT")) { //$NON-NLS-1$
			claim.setClaimKind(PriorityClaimKind.INTERNATIONAL);
			int index = 0;
			while (index < originalDocNb.length()
					&& !StringUtils.isNumeric(new StringBuilder().append(originalDocNb.charAt(index)).toString())) {
				index += 1;
			}
			claim.setDoc_number("PCT/" + country //$NON-NLS-1$
					+ (index < originalDocNb.length() ? originalDocNb.substring(index) : "")); //$NON-NLS-1$
		} else {
			claim.setDoc_number(doc_number);
			String countryCode = countryItem.getCode();
			// These regional codes give REGIONAL, "XX" leaves the claim kind unset, and any other
			// code gives NATIONAL.
			if ("EP".equalsIgnoreCase(countryCode) //$NON-NLS-1$
					|| "OA".equalsIgnoreCase(countryCode) //$NON-NLS-1$
					|| "AP".equalsIgnoreCase(countryCode) //$NON-NLS-1$
					|| "GC".equalsIgnoreCase(countryCode) //$NON-NLS-1$
					|| "EA".equalsIgnoreCase(countryCode) //$NON-NLS-1$
					|| "XN".equalsIgnoreCase(countryCode)) { //$NON-NLS-1$
				claim.setClaimKind(PriorityClaimKind.REGIONAL);
			} else if (!"XX".equalsIgnoreCase(countryCode)) { //$NON-NLS-1$
				claim.setClaimKind(PriorityClaimKind.NATIONAL);
			}
		}

		return claim;
	}

	/**
	 * Sets the file's encoding.
	 * 
	 * @param encoding
	 *            the file's encoding to be used
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Returns the file to which this data provider refers to.
	 * 
	 * @return the file to which this data provider refers to
	 */
	public File getFile() {
		return this.file;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<ReportEntry> getReportEntries() {
		// Returns the live list, which is only filled while getProject runs.
		return this.entries;
	}

	/**
	 * {@inheritDoc}
	 */
	public void close() {
		try {
			// The reader is not set when getProject was not called or the file failed to open.
			if (this.reader != null) {
				this.reader.close();
			}
			if (this.sequenceDataProvider != null) {
				this.sequenceDataProvider.close();
			}
		} catch (IOException e) {
			LOG.error(e);
		}
	}
}
