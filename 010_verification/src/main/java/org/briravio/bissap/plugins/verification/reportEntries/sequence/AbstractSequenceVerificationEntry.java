/*
 * Base for sequence report entries: the constructor hands the ids to AbstractBaseReportEntry and
 * attaches a line number and a sequence location only when they are given, and each subclass
 * reports the sequence object type and resource id.
 */
package org.briravio.bissap.plugins.verification.reportEntries.sequence;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.reportEntries.AbstractBaseReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

/**
 * Abstract class for verification report entry dedicated to sequences.
 * 
 */
public abstract class AbstractSequenceVerificationEntry extends AbstractBaseReportEntry {
	
	public AbstractSequenceVerificationEntry(Long objectID, Object projectId, Long lineNumber, Long sequenceNumber) {
		// The parent takes the project id first, the reverse of this constructor's parameter
		// order.
		super(projectId, objectID);
		
		// A null line number leaves no line location attached.
		if(lineNumber != null) {
			setLineNumberLocation(new LineNumberLocation(lineNumber));
		}
		
		// Likewise, a null sequence number leaves no sequence location attached.
		if(sequenceNumber != null){
			setSequenceLocation(new SequenceLocation(sequenceNumber));
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public String getObjectType() {
		return I18n.SEQUENCE;
	}	

	public int getObjectTypeId(){
		return IBissapResource.SEQUENCE;
	}

}
