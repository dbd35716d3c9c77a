/*
 * Warning-severity report entry for a sequence whose organism name was not accepted. Its hint,
 * message choice and location match the error variant, and only the severity differs.
 */
package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class SequenceUnknownOrganismNameWarning extends AbstractSequenceVerificationEntry {

	private String organism;

	public SequenceUnknownOrganismNameWarning(Long objectId, Object projectId, String organism,
			Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.organism = organism;
	}

	public String getHint() {
		return I18n.ORGANISM_NAME_EXPLANATION;
	}

	public String getMessage() {
		// The exact empty string gets the fixed message; any other value, including a blank or
		// null name, is passed to the formatted unknown-name message.
		if ("".equals(organism))
			return I18n.ORGANISM_NAME_EMPTY_MESSAGE;
		else
			return I18n.getMessage(I18n.ORGANISM_NAME_UNKNOWN_MESSAGE, new Object[]{organism});
	}

	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIER_213_DESCRIPTION;
	}

	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

	public String getOrganism() {
		return organism;
	}

}
