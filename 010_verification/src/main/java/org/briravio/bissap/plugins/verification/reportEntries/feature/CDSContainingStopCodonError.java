/*
 * Error-severity feature entry about a stop codon in a coding sequence. The message is formatted
 * with the position given at construction, and the hint and location are fixed localized texts.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class CDSContainingStopCodonError extends AbstractFeatureVerificationEntry {

	/**
	 * Stored as given with no range check, and used as the single argument of the message
	 * template.
	 */
	private int position;

	public CDSContainingStopCodonError(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber, int position) {
		super(objectId, projectId, lineNumber, sequenceNumber);
		this.position = position;
	}

	@Override
	public String getHint() {
		return I18n.CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_EXLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.getMessage(I18n.CDS_LOCATION_CONTAINS_STOP_CODON_IN_MIDDLE_MESSAGE, new Object[] {position});
	}

	@Override
	public String getLocation() {
		return I18n.IDENTIFIER_220_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}
}
