/*
 * Warning entry for a sequence lacking identifier 400; it returns fixed I18n hint, message and
 * location texts, always at WARNING severity, and hands object, project, line and sequence numbers
 * unchanged to the sequence-entry base class.
 */
package org.briravio.bissap.plugins.io.reportEntries.sequences;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class Sequence400MissingWarning extends AbstractSequenceVerificationEntry {

	public Sequence400MissingWarning(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}

	@Override
	public String getHint() {
		return I18n.MISSING_400_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.MISSING_400_MESSAGE;
	}

	@Override
	public String getLocation() {
		// Points only at identifier 400, not at the 210-to-400 range used by the other sequence
		// warnings.
		return I18n.MANDATORY_IDENTIFIER_400_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

}
