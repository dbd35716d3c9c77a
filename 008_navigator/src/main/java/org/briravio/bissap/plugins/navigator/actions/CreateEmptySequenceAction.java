/*
 * Adds a blank sequence to the selected application document, with no dialog, editor or verify
 * job. It numbers the sequence one past the document's highest sequence number.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.actions.AbstractAction;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * The Class CreateEmptySequenceAction.
 */
public final class CreateEmptySequenceAction extends AbstractAction {

	@Override
    public void performAction() {
		// A document must be selected, because its object id is read next.
		IBissapResource document = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
		Sequence sequence = Sequence.getEmptySequence();
		Long documentID = document.getObjectId();
		sequence.setApplicationDocumentId(documentID);
		Long maxSequenceNumber = ServiceFactory.getInstance().getSequenceService().getMaxSequenceNumber(documentID);
		// For example, a highest number of 4 gives the new sequence the number 5.
		sequence.setSequenceNumber(maxSequenceNumber + 1);
		ContentManager.getInstance().addNew(EclipseRCPUtils.findSequenceListUI(),sequence);
	}
}
