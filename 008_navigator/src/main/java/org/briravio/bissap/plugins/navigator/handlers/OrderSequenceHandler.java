/*
 * Renumbers the sequences of an application document in the order the user sets in
 * OrderSequencesDialog. getDialog opens the dialog only when the document of the current selection
 * has more than one sequence. doAction reloads each sequence by id, gives it a 1-based number from
 * its list position and shifts its modify date by the same position in minutes. After saving the
 * numbers, it reloads the document's sequences in ContentManager.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.OrderSequencesDialog;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * This class provides an Handler to perform actions for the order sequences command execution.
 * 
 */
public final class OrderSequenceHandler extends AbstractHandler {
    /** Logger for the class. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), OrderSequenceHandler.class);

    /** {@inheritDoc} */
    @Override
    protected AbstractDialog getDialog() {
        // The selection may be any node under a document; the document and its sequence list are
        // found from it.
        IBissapResource uiObj = EclipseRCPUtils.findCurrentProjectViewerSelection();
        if (uiObj != null) {
            ApplicationDocumentUI applicationDocumentUI = EclipseRCPUtils.findApplicationDocumentUI(uiObj);
            SequenceListUI sequenceListUI = EclipseRCPUtils.findSequenceListUI(applicationDocumentUI.getObjectId());
            // With zero or one sequence there is nothing to order, so null is returned.
            if (sequenceListUI.getChildrenNumber() > 1) {
                OrderSequencesDialog exportDialog = new OrderSequencesDialog(shell);
                exportDialog.setProject(applicationDocumentUI);
                return exportDialog;
            }
        }

        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean showError() {
        // The showError flag is false for this command; note that getDialog returns null when
        // there is nothing to order.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {

        IBissapResource uiObj = EclipseRCPUtils.findCurrentProjectViewerSelection();

        // The object is taken as the ordered list of sequences; each entry is fetched again, so
        // only its id is used.
        List<Sequence> ordereredItems = (List<Sequence>) object;
        int index = 0;
        for (Sequence sequence : ordereredItems) {

            Long id = sequence.getId();
            // An item without an id is skipped, but index still advances, so later numbers keep
            // their positions: for A, then B without an id, then C, A gets 1 and C gets 3.
            if (id != null) {
                try {
                    Sequence findSequence = ServiceFactory.getInstance().getSequenceService().findById(id);
                    // Numbers are 1-based, so index 0 becomes sequence number 1.
                    findSequence.setSequenceNumber(new Long(index + 1));
                    // Each sequence's own modify date moves forward by index minutes: index 2 adds
                    // 2 minutes, and the first item keeps its date.
                    findSequence.setModifyDate(getModifyDate(findSequence.getModifyDate(), index));
                    ServiceFactory.getInstance().getSequenceService().updateSequenceNumber(findSequence);
                } catch (DataAccessException e) {
                    // A failed item is reported and skipped; the rest are still renumbered.
                    MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                    LOG.error(e);
                }
            }

            index++;
        }

        // The reload uses the id of the selected node's parent, which is read again from the
        // current selection after the updates.
        ContentManager.getInstance().reloadSequencesForDocumentId(uiObj.getParent().getObjectId());
    }

    /**
     * Returns a new Date that is offset minutes after startDate, computed with a Calendar in the
     * default time zone; for example, 10:00 with offset 3 gives 10:03.
     */
    private Date getModifyDate(final Date startDate, final int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.MINUTE, offset);
        return c.getTime();
    }
}
