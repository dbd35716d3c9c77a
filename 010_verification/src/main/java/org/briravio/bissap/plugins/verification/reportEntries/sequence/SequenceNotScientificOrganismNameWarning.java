package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

/**
 * Class able to create report entries for warning on the organism names.
 * 
 */
public class SequenceNotScientificOrganismNameWarning extends AbstractSequenceVerificationEntry {
			
	private String organism;
	private String scientificName;

	/**
	 * Constructor of the class
	 * 
	 * @param objectId the sequence related object id
	 * @param projectId the sequence project id
	 * @param organism the organism name
	 * @param scientificName the expected scientific name
	 * @param lineNumber the sequence line Number	
	 * @param sequenceNumber the sequence number
	 */
	public SequenceNotScientificOrganismNameWarning(Long objectId, Object projectId, String organism, String scientificName, Long lineNumber, 
			Long sequenceNumber) {
		// The parameter order differs from the sibling entries: organism and scientificName come
		// before lineNumber.
		super(objectId, projectId, lineNumber, sequenceNumber);		
		this.organism = organism;
		this.scientificName = scientificName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHint() {
		return I18n.ORGANISM_NAME_EXPLANATION;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		// When StringUtils.isNotBlank fails for scientificName, the basic template naming only the
		// organism is used, so no empty suggestion is shown.
		if (StringUtils.isNotBlank(scientificName))
			return I18n.getMessage(I18n.ORGANISM_NAME_NOT_SCIENTIFIC_MESSAGE, new Object[]{organism, scientificName});
		else
			return I18n.getMessage(I18n.ORGANISM_NAME_NOT_SCIENTIFIC_MESSAGE_BASIC, new Object[]{organism});
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_213_DESCRIPTION;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}
	
	/**
	 * Getter method for the organism name.
	 */
	public String getOrganism() {
		// Exposes the reported organism name to code holding this entry.
		return organism;
	}
			
}
