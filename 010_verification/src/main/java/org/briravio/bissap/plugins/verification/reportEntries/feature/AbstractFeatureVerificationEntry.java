/*
 * Common base for report entries about a single feature, fixing the object type label and id to
 * feature for all subclasses. The constructor forwards the ids to the base report entry in the
 * order project then object, which is the reverse of its own parameters.
 */
package org.briravio.bissap.plugins.verification.reportEntries.feature;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

public abstract class AbstractFeatureVerificationEntry extends AbstractBaseReportEntry {

    public AbstractFeatureVerificationEntry(Long objectId, Object projectId, Long lineNumber, Long sequenceNumber) {
        super(projectId, objectId);
        
        // Line and sequence positions are each optional: a null argument leaves that location
        // unset instead of wrapping null in a location object.
        if (lineNumber != null) {
            setLineNumberLocation(new LineNumberLocation(lineNumber));
        }
        
        if (sequenceNumber != null) {
            setSequenceLocation(new SequenceLocation(sequenceNumber));
        }
    }
    
	@Override
	public String getObjectType() {
		return I18n.FEATURE;
	}

	@Override
	public int getObjectTypeId() {
		return IBissapResource.FEATURE;
	}
}
