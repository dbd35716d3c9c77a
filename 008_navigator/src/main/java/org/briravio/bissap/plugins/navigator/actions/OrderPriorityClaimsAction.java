/*
 * Renumbers priority claims in the order the dialog returns them, starting at 1. Each claim that
 * already has an id gets its position as its sequence number and is saved through the priority
 * claim service. The claims of the selected application document are then reloaded.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.OrderPriorityClaimsDialog;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public final class OrderPriorityClaimsAction extends AbstractSavableAction {
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            OrderPriorityClaimsAction.class);

    public AbstractDialog getDialog() {
        return new OrderPriorityClaimsDialog(shell);
    }

    protected void performAction(Object params) {
        List<PriorityClaim> pcList = (List<PriorityClaim>) params;
        int index = 0;
        // index advances for every element, including claims without an id, so numbers follow list
        // positions: for [A, new B, C], A gets 1 and C gets 3.
        for (Iterator i = pcList.iterator(); i.hasNext(); index++) {
            PriorityClaim pc = (PriorityClaim) i.next();
            Long id = pc.getId();
            if (id != null) {
                try {
                    pc.setSequence(new Long(index + 1));
                    ServiceFactory.getInstance().getPriorityClaimService().updatePriorityClaimSequenceNumber(pc);
                } catch (DataAccessException e) {
                    // A failed update is shown and logged, and the loop goes on with the next
                    // claim.
                    MessageDialog.openError(shell, I18n.ERROR_HEADER,
                            e.getMessage());
                    LOG.error(e);
                }
            }
        }
        // The reload runs even when some updates failed, so the view shows what was actually
        // stored.
        ContentManager.getInstance().reloadClaimsForDocumentId(getParent().getObjectId());
    }

    protected IBissapResource getParent() {
        return EclipseRCPUtils.findCurrentSelectedApplicationDocument();
    }
}
