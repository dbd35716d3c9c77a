/*
 * After the user confirms, replaces the selected sequence by running
 * ReplaceSequenceWithSkipCodeOperation under the workbench progress service. If the user declines,
 * or the selection is not a sequence node, nothing happens.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.ReplaceSequenceWithSkipCodeOperation;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.ui.actions.AbstractAction;

public final class ReplaceSequenceWithSkipCodeAction extends AbstractAction {
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            ReplaceSequenceWithSkipCodeAction.class);

    @Override
    public void performAction() {
        boolean confirm = MessageDialog.openConfirm(shell, I18n.CONFIRM_HEADER, I18n.REPLACE_SEQ_WITH_000_CONFIRM);
        if (confirm) {
            Object tv = EclipseRCPUtils.findCurrentSequenceViewerSelection();
            // A null selection or any other node type fails this instanceof test, so the confirmed
            // action then does nothing.
            if (tv instanceof SequenceUI) {
                Sequence currentSequence = (Sequence) ((SequenceUI) tv).getObject();
                ReplaceSequenceWithSkipCodeOperation operation = new ReplaceSequenceWithSkipCodeOperation(
                        currentSequence);
                try {
                    // With fork true the operation runs in a separate thread while the call blocks
                    // behind a progress dialog; cancelable false offers no cancel button.
                    PlatformUI.getWorkbench().getProgressService().run(true, false,
                            operation);
                } catch (InvocationTargetException e) {
                    // Errors from the operation are shown and logged; interruptions are only logged.
                    MessageDialog.openError(shell, I18n.ERROR_HEADER, String.valueOf(e.getTargetException().getMessage()));
                    LOG.error(e);
                } catch (InterruptedException e) {
                    LOG.error(e);
                }
            }
        }
    }
}
