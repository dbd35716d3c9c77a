/*
 * Warning entry raised for a sequence in which no residue is present. All texts are fixed I18n
 * constants, with a location covering identifiers 210 to 400, and the position arguments go
 * unchanged to the sequence-entry base class.
 */
package org.briravio.bissap.plugins.io.reportEntries.sequences;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.AbstractSequenceVerificationEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;

public class NoResidueSequencePresentWarning extends AbstractSequenceVerificationEntry {

	public NoResidueSequencePresentWarning(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
		super(objectId, projectId, lineNumber, sequenceNumber);
	}

	@Override
	public String getHint() {
		return I18n.NO_RESIDUE_SEQUENCE_PRESENT_EXPLANATION;
	}

	@Override
	public String getMessage() {
		return I18n.NO_RESIDUE_SEQUENCE_PRESENT_MESSAGE;
	}

	@Override
	public String getLocation() {
		// Same location text as UnparsableSequenceError uses.
		return I18n.MANDATORY_IDENTIFIERS_210_TO_400_DESCRIPTION;
	}

	@Override
	public ReportEntrySeverity getSeverity() {
		return ReportEntrySeverity.WARNING;
	}

}
