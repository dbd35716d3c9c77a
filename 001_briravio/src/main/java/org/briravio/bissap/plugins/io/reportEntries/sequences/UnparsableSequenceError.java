/*
 * Error-severity entry for a sequence that could not be parsed, the only ERROR among these
 * entries. Hint and location are fixed I18n texts, while the message is formatted from the base
 * class's sequence location and line number.
 */
package org.briravio.bissap.plugins.io.reportEntries.sequences;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class UnparsableSequenceError extends AbstractSequenceVerificationEntry {

	public UnparsableSequenceError(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}

	@Override
	public String getHint() {
		return I18n.SEQUENCE_NOT_PARSABLE_ERROR_EXPLANATION;
	}

	@Override
	public String getMessage() {
		// Sequence location goes first and line number second; both come from accessors of the
		// base class.
		return I18n.getMessage(I18n.SEQUENCE_NOT_PARSABLE_ERROR_MESSAGE, getSequenceLocation(), getLineNumber());
	}

	@Override
	public String getLocation() {
		return I18n.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.ERROR;
	}

}
