package org.briravio.bissap.io.imports;

import java.io.Serializable;

/**
 * Class containing all properties needed during the import phase of Bissap.
 * 
 */
public class ImportProperties implements Serializable {
	/**
	 * Fixed serial version; changing it breaks reading instances serialized with the current
	 * value.
	 */
	private static final long serialVersionUID = 7571712406085403000L;
	
	/**
	 * Specifies the complete file path name.
	 */
	private String filename;
	
	/**
	 * Specifies the name of the project to hold the document.
	 */
	private String projectName;
	
	/**
	 * It is set to true when importing a Patentin 2.0 file that needs to be validated before import.
	 */
	private boolean searchForCDS = false;
	
	/**
	 * Specify if in the imported document the organism names need to be fixed.
	 */
	private boolean fixOrganismNames = false;

	/**
	 * Default constructor for an empty import properties object.
	 */
	public ImportProperties() {
		// Chains through the shorter constructors to the four-argument one. An empty instance has
		// a null file name and project name and both flags false.
		this(null, null);
	}
	
	/**
	 * Constructor for an import properties object.
	 * 
	 * @param filename The complete path name for the file to import.
	 * @param projectName The name of the project in which to import the document.
	 */
	public ImportProperties(String filename, String projectName) {
		// Each shorter constructor passes false for the flag it omits.
		this(filename, projectName, false);
	}

	/**
	 * Constructor for an import properties object.
	 * 
	 * @param filename The complete path name for the file to import.
	 * @param projectName The name of the project in which to import the document.
	 * @param searchForCDS Flag indicating if Patentin 2.0 file is search for <220> CDS.
	 */
	public ImportProperties(String filename, String projectName, boolean searchForCDS) {
		this(filename, projectName, searchForCDS, false);
	}
	
	/**
	 * Constructor for an import properties object.
	 * 
	 * @param filename The complete path name for the file to import.
	 * @param projectName The name of the project in which to import the document.
	 * @param searchForCDS Flag indicating if Patentin 2.0 file is search for <220> CDS.
	 * @param fixOrganismNames Flag indicating if organism names need to be fixed.
	 */
	public ImportProperties(String filename, String projectName, boolean searchForCDS, boolean fixOrganismNames) {
		// No validation: null or empty file and project names are stored as given.
		this.filename = filename;
		this.projectName = projectName;
		this.searchForCDS = searchForCDS;
		this.fixOrganismNames = fixOrganismNames;
	}
	
	/**
	 * Returns the complete path and file name.
	 * 
	 * @return A String value indicating the complete path and file name.
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * Sets the complete path and file name.
	 * 
	 * @param fileName A String value indicating the complete path and file name.
	 */
	public void setFilename(String fileName) {
		this.filename = fileName;
	}

	/**
	 * Returns the project name.
	 * 
	 * @return A String value indicating the project name.
	 */
	public String getProjectName() {
		return projectName;
	}
	
	/**
	 * Sets the project name.
	 * 
	 * @param projectName A String value indicating the project name.
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Sets the flag indicating if Patentin2.0 file is searched for <220>.
	 * 
	 * @param searchForCDS A boolean value indicating if the CDS tag need to be verified.
	 */
	public void setSearchForCDS(boolean searchForCDS) {
		this.searchForCDS = searchForCDS;
	}

	/**
	 * Gets the flag indicating if Patentin2.0 file is searched for <220>.
	 * 
	 * @return A boolean value indicating if the CDS tag need to be verified.
	 */
	public boolean isSearchForCDS() {
		return searchForCDS;
	}
	
	/**
	 * Set the flag indicating if the organism names need to be fixed or not.
	 * 
	 * @param fixOrganismNames Boolean value indicating the flag setting.
	 */
	public void setFixOrganismNames(boolean fixOrganismNames) {
		this.fixOrganismNames = fixOrganismNames;
	}
	
	/**
	 * Get the flag indicating if the organism names need to be fixed.
	 * 
	 * @return Boolean value indicating if the fixing of organism names is required or not.
	 */
	public boolean isFixOrganismNames() {
		return fixOrganismNames;
	}
}
