package org.briravio.bissap.io.export;

import java.io.Serializable;

import org.briravio.bissap.io.FileType;

/**
 * Class containing all properties needed during the export phase of Bissap.
 * 
 */

public class ExportProperties implements Serializable {
	/**
	 * Fixed serial version; changing it breaks reading instances serialized with the current
	 * value.
	 */
	private static final long serialVersionUID = 1743581129680355043L;

	/**
	 * Stores information about the file names. Can be only one file name, or in
	 * case of bulk mode it will store multiple file names.
	 */
	private String filename;
	
	/**
	 * Stores information about the project ID and application document ID.
	 * If the application document ID is null, then we have an spontaneous export.
	 * If the application document ID is valid, then we have a pre-defined export.
	 */
	private Long projectID;
	/**
	 * Null by default, so a newly created instance describes a spontaneous export until a document
	 * ID is set.
	 */
	private Long applicationDocumentID;

	/**
	 * Defaults are no compression, no stylesheet copy and no PDF. The translation table,
	 * mixed-mode printing, missing protein generation and positive numbering are on.
	 * BissapStandardConverterImpl exports with exactly these defaults.
	 */
	private boolean compressOutput = false;
	private boolean copyStylesheet = false;
	private boolean generatePDF = false;
	private boolean includeTranslationTable = true;
	private boolean printInMixedMode = true;
	private boolean generateMissingProteins = true;
	private boolean proteinPositiveNumbering = true;

	/**
	 * Defaults to "en". The setter stores any string as given, without checking it.
	 */
	private String stylesheetLanguage = "en";

	/**
	 * There is no default file type; it stays null until set.
	 */
	private FileType fileType;

	/**
	 * Returned as stored. In bulk mode the one string holds several names, and no splitting is
	 * done here.
	 */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	/**
	 * Get the project ID we want to export.
	 * 
	 * @return A Long value indicating the project ID.
	 */
	public Long getProjectID() {
		return projectID;
	}

	/**
	 * Set the project ID we want to export.
	 * 
	 * @param projectID A Long value indicating the project ID.
	 */
	public void setProjectID(Long projectID) {
		this.projectID = projectID;
	}

	/**
	 * Sets the application document ID that needs to be exported. If this value
	 * is NULL, then we have the spontaneous case.
	 * 
	 * @param applicationDocumentID A Long value indicating the application document ID.
	 */
	public void setApplicationDocumentID(Long applicationDocumentID) {
		this.applicationDocumentID = applicationDocumentID;
	}
	
	/**
	 * Get the application document ID that needs to be exported.
	 * 
	 * @return A Long value indicating the application document ID.
	 */
	public Long getApplicationDocumentID() {
		return applicationDocumentID;
	}

	/**
	 * Set true if you need the exported file to be compressed.
	 * 
	 * @param compressOutput A boolean value indicating the fact that the XML is compressed or not.
	 */
	public void setCompressOutput(boolean compressOutput) {
		this.compressOutput = compressOutput;
	}

	/**
	 * Returns true if you need to compress the exported file.
	 * 
	 * @return A boolean value indicating the fact that the XML is compressed or not.
	 */
	public boolean isCompressOutput() {
		return compressOutput;
	}

	/**
	 * Set this to true only if you require to copy the StyleSheet with the XML
	 * file. 
	 * 
	 * Note: An option in the GUI must be presented to the user to let him decide
	 * if he wants to copy the StyleSheet or not.
	 * 
	 * @param copyStylesheet A boolean value indicating true if the StyleSheet must be copied, false otherwise.
	 */
	public void setCopyStylesheet(boolean copyStylesheet) {
		this.copyStylesheet = copyStylesheet;
	}

	/**
	 * Returns true if you need to copy the XSL with the exported file.
	 * 
	 * @return A boolean value indicating true if the StyleSheet must be copied, false otherwise.
	 */
	public boolean isCopyStylesheet() {
		return copyStylesheet;
	}

	/**
	 * Set the language for the StyleSheet.
	 * 
	 * @param stylesheetLanguage A String value indicating the language of the StyleSheet.
	 */
	public void setStylesheetLanguage(String stylesheetLanguage) {
		this.stylesheetLanguage = stylesheetLanguage;
	}

	/**
	 * Returns the language for the StyleSheet.
	 * 
	 * @return A String value indicating the language of the StyleSheet.
	 */
	public String getStylesheetLanguage() {
		return stylesheetLanguage;
	}

	/**
	 * Set this to true if the output also needs to produce a PDF file.
	 * 
	 * @param generatePDF A boolean value indicating true if a PDF must be also produced, false otherwise.
	 */
	public void setGeneratePDF(boolean generatePDF) {
		this.generatePDF = generatePDF;
	}

	/**
	 * Returns true if you need to generate also a PDF when exporting
	 * application.
	 * 
	 * @return A boolean value indicating true if a PDF must be also produced, false otherwise.
	 */
	public boolean isGeneratePDF() {
		return generatePDF;
	}

	/**
	 * Set the execution type for XML file.
	 * 
	 * @param fileType A FileType value indicating if the execution type is bulk
	 *            or not.
	 * 
	 * @see org.briravio.bissap.io.FileType
	 */
	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	/**
	 * Returns the execution type for XML file.
	 * 
	 * @return A FileType value indicating if the execution type is bulk or not.
	 * 
	 * @see org.briravio.bissap.io.FileType
	 */
	public FileType getFileType() {
		return fileType;
	}

	/**
	 * Return true if we need to output the translation table.
	 * 
	 * @return A boolean value indicating the fact that a translation table must
	 *         be generated or not.
	 */
	public boolean isIncludeTranslationTable() {
		return includeTranslationTable;
	}

	/**
	 * Set the include translation table attribute.
	 * 
	 * @param includeTranslationTable A boolean value indicating the fact that the translation
	 *            table should be included.
	 **/
	public void setIncludeTranslationTable(boolean includeTranslationTable) {
		this.includeTranslationTable = includeTranslationTable;
	}

	/**
	 * Returns true if we need to print the DNA and protein in mixed mode for
	 * e.g. &lt;210&gt; PROTEIN.
	 * 
	 * @return A boolean value indicating the fact that the sequence is printed
	 *         in mixed mode, or no.
	 */
	public boolean isPrintInMixedMode() {
		return printInMixedMode;
	}

	/**
	 * Sets true if the DNA and protein must be printed in mixed mode.
	 * 
	 * @param printInMixedMode A boolean value indicating the fact that the sequence is printed
	 *         in mixed mode, or no.
	 */
	public void setPrintInMixedMode(boolean printInMixedMode) {
		this.printInMixedMode = printInMixedMode;
	}

	/**
	 * Returns true if we need to also generate missing proteins at export.
	 * 
	 * @return A boolean value indicating the fact that the missing proteins must
	 *         be also generated, or no.
	 */
	public boolean isGenerateMissingProteins() {
		return generateMissingProteins;
	}

	/**
	 * Set true if the missing proteins must be generated by the write process.
	 * 
	 * @param generateMissingProteins A boolean value indicating the fact that the missing proteins must
	 *            be also generated, or no.
	 */
	public void setGenerateMissingProteins(boolean generateMissingProteins) {
		this.generateMissingProteins = generateMissingProteins;
	}

	/**
	 * Returns true if the numbering of missing protein must be positive.
	 * Default is true.
	 * 
	 * @return A boolean value indicating the numbering type of the missing proteins.
	 */
	public boolean isProteinPositiveNumbering() {
		return proteinPositiveNumbering;
	}

	/**
	 * Set true if the numbering of missing proteins must be positive starting
	 * with <210> 1, otherwise will be negative <210> -1, <210> -2, etc.
	 * 
	 * @param proteinPositiveNumbering A boolean value indicating the numbering type of the missing proteins.
	 */
	public void setProteinPositiveNumbering(boolean proteinPositiveNumbering) {
		this.proteinPositiveNumbering = proteinPositiveNumbering;
	}
}
