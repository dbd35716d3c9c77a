/*
 * Warning-severity feature entry for a source organism name that is not the scientific one. It
 * keeps the name as given and an optional scientific name, and picks between two message templates
 * depending on whether the scientific name is present.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureSourceNotScientificOrganismNameWarning extends AbstractFeatureVerificationEntry {

	private String organism;
	private String scientificName;

	public FeatureSourceNotScientificOrganismNameWarning(Long objectId, Object projectId, String organism, String scientificName, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.organism = organism;
		this.scientificName = scientificName;
	}

	@Override
	public String getHint() {
		return I18n.ORGANISM_NAME_EXPLANATION;
	}

	@Override
	public String getMessage() {
		// For example, with a non-blank scientific name, the two-argument template receives the
		// given organism name and then the scientific name. With a null or blank scientific name,
		// the basic template receives only the organism.
		if (StringUtils.isNotBlank(scientificName)) {
		return I18n.getMessage(I18n.ORGANISM_NAME_NOT_SCIENTIFIC_MESSAGE, new Object[] {organism, scientificName});    
		}
		return I18n.getMessage(I18n.ORGANISM_NAME_NOT_SCIENTIFIC_MESSAGE_BASIC, new Object[] {organism});
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_223_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}
	
	/**
	 * Exposes the organism name exactly as passed to the constructor, separate from the formatted
	 * text.
	 */
	public String getOrganism() {
        return organism;
    }
}
