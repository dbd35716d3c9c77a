/*
 * Warning-severity feature entry raised when a coding sequence has no matching generated amino
 * acid sequence. It adds no fields; the hint, message and location are all fixed localized texts.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class CDSWitoutCorrespondingSequenceWarning extends AbstractFeatureVerificationEntry {

	public CDSWitoutCorrespondingSequenceWarning(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}

	@Override
	public String getHint() {
		return I18n.MISSING_GENERATED_AMINO_ACID_SEQUENCE_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.MISSING_GENERATED_AMINO_ACID_SEQUENCE_MESSAGE;
	}

	@Override
	public String getLocation() {
		// The location text names both identifiers 220 and 223 rather than a single identifier.
		return I18n.MANDATORY_IDENTIFIERS_220_AND_223_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}
}
