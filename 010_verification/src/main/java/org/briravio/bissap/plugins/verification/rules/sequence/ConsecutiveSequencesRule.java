/*
 * Warns about sequence numbers skipped in a document. It tracks the highest number seen in
 * lastSequenceNumber across calls, so gaps are only found correctly when sequences arrive in
 * document order. The counter carries over between runs until reset sets it back to 0.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.rules.AbstractComplexRule;
import org.briravio.bissap.verifier.reportProvider.reportEntries.MissingSequenceWarning;

public class ConsecutiveSequencesRule extends AbstractComplexRule {

    private long lastSequenceNumber = 0;

    public ConsecutiveSequencesRule() {
        super("Consecutive Numbering Rule");
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        if (object instanceof Sequence) {
            return true;
        }
        return false;
    }

    @Override
    protected void fireRule(ModelObject object, Object projectId,  Object additionalParameter) {
        ApplicationDocument document = (ApplicationDocument) additionalParameter;
        Long id = document.getId();
        Sequence sequence = (Sequence) object;
        Long sequenceNumber = sequence.getSequenceNumber();

        // A sequence without a number is counted as taking the next number.
        if (sequenceNumber == null) {
            lastSequenceNumber++;
            return;
        }
        // Numbers at or below the counter, such as duplicates or backward jumps, are ignored and
        // do not lower it.
        if (sequenceNumber <= lastSequenceNumber) {
            return;
        }
        lastSequenceNumber++;

        // Example: with the counter at 2 and number 5, warnings are appended for 3 and 4, then the
        // counter becomes 5.
        while (!(sequenceNumber.longValue() == lastSequenceNumber)) {
            engine.append(projectId, new MissingSequenceWarning(id, projectId, lastSequenceNumber));
            lastSequenceNumber++;
        }

        lastSequenceNumber = sequenceNumber;
    }

    public Class<? extends ModelObject> getApplicableTo() {
        return Sequence.class;
    }

    public void reset() {
        lastSequenceNumber = 0;
    }
}
