/*
 * Renumbers sequences in the order the dialog returns them, starting at 1. For each sequence with
 * an id, the stored copy is loaded, given its list position as its number, and given a modify date
 * pushed forward by that position in minutes. The sequence is saved, and its CDS features are
 * saved again. The sequences of the selected application document are then reloaded.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.OrderSequencesDialog;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public final class OrderSequencesAction extends AbstractSavableAction {

    /** Le logger. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            OrderSequencesAction.class);

    @Override
    public AbstractDialog getDialog() {
        return new OrderSequencesDialog(shell);
    }

    @Override
    protected void performAction(Object params) {
        List<Sequence> sequenceList = (List<Sequence>) params;
        int index = 0;
        for (Sequence selectedObj : sequenceList) {
            Long seqId = selectedObj.getId();
            if (seqId != null) {
                try {
                    // The stored copy is loaded by id, so only the number and modify date of that
                    // copy are changed and written, not other fields of the list object.
                    Sequence oldSequence = ServiceFactory.getInstance().getSequenceService().findById(
                            seqId);
                    oldSequence.setSequenceNumber(new Long(index + 1));
                    // Position 0 keeps its date and position 2 gets two minutes added, so later
                    // list positions get later modify dates.
                    oldSequence.setModifyDate(getModifyDate(oldSequence.getModifyDate(), index));
                    ServiceFactory.getInstance().getSequenceService().updateSequenceNumber(
                            oldSequence);
                    // After the number changes, each CDS feature of the sequence is saved again
                    // through the feature service.
                    if (oldSequence.hasCDSFeatures()) {
                        for (Feature cds : oldSequence.getCDSFeatures()) {
                            ServiceFactory.getInstance().getFeatureService().updateFeature(cds,
                                    true);
                        }
                    }
                } catch (DataAccessException e) {
                    // A failed update is shown and logged, and the loop continues with the next
                    // sequence.
                    MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                    LOG.error(e);
                }
            }
            // index counts every list element, including sequences without an id, so numbers match
            // list positions.
            index++;
        }
        ContentManager.getInstance().reloadSequencesForDocumentId(getParent().getObjectId());
    }

    /**
     * Adds index minutes to the given date in the default time zone; modifyDate must not be null,
     * since setTime needs a date.
     */
    private Date getModifyDate(Date modifyDate, int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(modifyDate);
        calendar.add(Calendar.MINUTE, index);
        return calendar.getTime();
    }

    @Override
    protected IBissapResource getParent() {
        return EclipseRCPUtils.findCurrentSelectedApplicationDocument();
    }

}
