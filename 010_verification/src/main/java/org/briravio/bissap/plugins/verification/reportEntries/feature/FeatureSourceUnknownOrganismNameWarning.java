/*
 * Warning-severity feature entry for an organism name that could not be recognised. It stores the
 * name and chooses an empty-name message or an unknown-name message from it.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class FeatureSourceUnknownOrganismNameWarning extends AbstractFeatureVerificationEntry {

	private String organism;

	public FeatureSourceUnknownOrganismNameWarning(Long objectId, Object projectId, String organism, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.organism = organism;
	}

	@Override
	public String getHint() {
		return I18n.ORGANISM_NAME_EXPLANATION;
	}

	@Override
	public String getMessage() {
      // Only an exactly empty string selects the empty-name message. A null or whitespace-only
      // name falls through and is formatted into the unknown-name template as it is.
      if ("".equals(organism)) {
         return I18n.ORGANISM_NAME_EMPTY_MESSAGE;
      }
      return I18n.getMessage(I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[] {organism});
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_223_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}
	
	public String getOrganism() {
        return organism;
    }
}
