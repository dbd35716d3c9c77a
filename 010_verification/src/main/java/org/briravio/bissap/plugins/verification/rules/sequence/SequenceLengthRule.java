/*
 * Checks the declared length of a sequence against its data, and against a minimum that depends on
 * the molecule type. A missing declared length or missing data is reported as a missing required
 * field. Both are reported before the method stops, since the later checks need both values.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceIncorrectLengthError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceRequiredFieldMissingError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceTooShortWarning;

public class SequenceLengthRule extends AbstractSequenceRule {

    /**
     * A declared length below these minimums produces a too-short warning: PRT uses 4, and every
     * other molecule type uses 10.
     */
    private final static int PRT_MINIMUM_LENGTH = 4;
    private final static int NUCLEOTIDE_MINIMUM_LENGTH = 10;

    public SequenceLengthRule() {
        super("Sequence Length Rule");
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        if (object instanceof Sequence) {
            Sequence sequence = (Sequence) object;

            if ("000".equals(sequence.getSequence())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void fireRule(ModelObject object, Object projectId,  Object additionalParameter) {
        Sequence sequence = (Sequence) object;
        Long lineNumber = sequence.getLineNumber();
        Long id = sequence.getId();
        Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();
        boolean breakCheck = false;
        if (sequence.getLength() == null) {
            engine.append(projectId, new SequenceRequiredFieldMissingError(id, projectId, lineNumber, I18n.IDENTIFIER_211_NAME, sequenceNumber));
            breakCheck = true;
        }

        if (sequence.getSequence() == null) {
            engine.append(projectId, new SequenceRequiredFieldMissingError(id, projectId, lineNumber, I18n.IDENTIFIER_400_NAME, sequenceNumber));
            breakCheck = true;
        }

        if (breakCheck) {
            return;
        }

        long actualLength = sequence.getSequence().length();
        // A mismatch does not stop the minimum check, which uses the declared value. Declared 8
        // with 9 characters of non-PRT data gives both a length error and a too-short warning.
        if (!sequence.getLength().equals(actualLength)) {
            engine.append(projectId, new SequenceIncorrectLengthError(id, projectId, lineNumber, sequence.getLength(), actualLength, sequenceNumber));
        }
        // Anything isPRT rejects is held to the nucleotide minimum. That includes a blank or
        // invalid type, which this rule's typeCheck lets through.
        if (MoleculeType.isPRT(sequence.getMoleculeType())) {
            if (sequence.getLength() < PRT_MINIMUM_LENGTH) {
                engine.append(projectId, new SequenceTooShortWarning(id, projectId, lineNumber, sequenceNumber));
            }
        } else {
            if (sequence.getLength() < NUCLEOTIDE_MINIMUM_LENGTH) {
                engine.append(projectId, new SequenceTooShortWarning(id, projectId, lineNumber, sequenceNumber));
            }
        }
    }
}
