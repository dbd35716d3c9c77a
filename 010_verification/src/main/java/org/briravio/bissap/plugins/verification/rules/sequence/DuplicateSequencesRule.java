/*
 * Reports each sequence number that is used more than once within a run. Seen numbers are
 * remembered in a set that persists across calls until reset clears it.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import java.util.HashSet;
import java.util.Set;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.rules.AbstractComplexRule;
import org.briravio.bissap.verifier.reportProvider.reportEntries.DuplicateSequenceError;

public class DuplicateSequencesRule extends AbstractComplexRule {

    private Set<Long> sequenceUsedNbs = new HashSet<Long>();

    public DuplicateSequencesRule() {
        super("Duplicate Numbering Rule");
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
        // The number falls back to getField400, unlike in the consecutive-numbering rule. A
        // sequence with neither value is skipped.
        Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();

        if (sequenceNumber == null) {
            return;
        }

        // Only the first occurrence is recorded. Every later one, including a third or fourth,
        // appends its own error, which carries the document id from additionalParameter rather
        // than the sequence id.
        if (sequenceUsedNbs.contains(sequenceNumber)) {
            engine.append(projectId, new DuplicateSequenceError(id, projectId, sequenceNumber));
        } else {
            sequenceUsedNbs.add(sequenceNumber);
        }
    }

    public Class<? extends ModelObject> getApplicableTo() {
        return Sequence.class;
    }

    public void reset() {
        sequenceUsedNbs.clear();
    }

}
