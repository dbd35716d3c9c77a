/*
 * Reports a sequence whose organism the taxonomy service classes as artificial or unknown but
 * whose first source feature carries no note. typeCheck applies the parent filter first and only
 * then queries the taxonomy service. The service is therefore never called for non-sequences or
 * for sequences without a molecule type, and fireRule relies on that filter having passed.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import java.util.Iterator;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.ArtificialSequenceWithoutExplanationError;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class ArtificialSequenceRule extends AbstractSequenceRule {

    public ArtificialSequenceRule() {
        super("Artificial Sequence Check");
    }

    @Override
    protected void fireRule(ModelObject object, Object projectId,  Object additionalParameter) {
        Sequence sequence = (Sequence) object;
        Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();
        Long id = sequence.getId();
        boolean hasNote = false;
        // only the first source feature is considered
        Iterator iterator = sequence.getSourceFeature().iterator();
        if (iterator.hasNext()) {
            Feature feature = (Feature) iterator.next();
            hasNote = feature.hasNote();
        }
        // With no source feature at all, hasNote stays false, so a missing feature is reported the
        // same way as a feature without a note.
        if (!hasNote) {
            engine.append(projectId, new ArtificialSequenceWithoutExplanationError(id, projectId, sequence.getLineNumber(), sequenceNumber));
        }
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        boolean checked = super.typeCheck(object);
        if (!checked) {
            return false;
        }
        String organism = ((Sequence) object).getOrganism();
        return ServiceFactory.getInstance().getTaxonomyService().isArtificialOrUnknown(organism);
    }
}
