/*
 * Checks that a sequence's sequence number agrees with its getField400 value and appends at most
 * one entry to the engine's report. A null sequence number gives a required-field-missing error.
 * Otherwise a null field 400, or a field 400 holding a different number, gives a mismatch error.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceNumberDifferesError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceRequiredFieldMissingError;

/**
 * This class is used to verify the sequence number fields
 */
public class SequenceNumberRule extends AbstractSequenceRule {

	public SequenceNumberRule() {
		super("Sequence Number Rule");
	}

	@Override
	protected void fireRule(ModelObject o, Object projectId, Object additionalParameters) {
		Sequence sequence = (Sequence) o;
		Long lineNumber = sequence.getLineNumber();
		Long id = sequence.getId();
		Long sequenceNumber = sequence.getSequenceNumber();

		// A missing sequence number is reported on its own, and the comparison is skipped. For
		// example, sequence number 5 with field 400 of 7 gives a mismatch error, while 5 and 5
		// give no entry.
		if (sequenceNumber == null) {
			engine.append(projectId, new SequenceRequiredFieldMissingError(id, projectId, lineNumber, I18n.IDENTIFIER_210_NAME,
			        sequence.getField400()));
		} else if (sequence.getField400() == null || sequenceNumber.longValue() != sequence.getField400().longValue()) {
			engine.append(projectId, new SequenceNumberDifferesError(id, projectId, lineNumber, sequenceNumber, sequence.getField400()));
		}

	}
}
