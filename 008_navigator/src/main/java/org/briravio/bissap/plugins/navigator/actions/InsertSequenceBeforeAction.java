/*
 * Creates a new sequence numbered just before the selected one, making room when that number is
 * taken. getDialog must run first, because it stores the document id and target number that
 * preAction and postAction read. The target is the number below the selection when that number is
 * free, otherwise the selection's own number. preAction shifts sequences up from an occupied
 * target and sets reload. postAction then reloads the document's sequences on the UI thread, and
 * the new sequence opens in the sequence editor.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.CreateSequenceDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class InsertSequenceBeforeAction extends AbstractSavableAction {

    /** Le logger. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            InsertSequenceBeforeAction.class);

    /**
     * Set only by preAction when a shift happened; postAction reads it to decide whether the list
     * must be reloaded.
     */
    private boolean reload = false;
    private Long applicationDocumentId, baseSeqNb;

    @Override
    public AbstractDialog getDialog() {
        Object selectedObject = EclipseRCPUtils.findCurrentSequenceViewerSelection();
        // The selection must be a SequenceUI wrapping a Sequence; anything else throws
        // ClassCastException here.
        Sequence selectedObj = (Sequence) ((SequenceUI) selectedObject).getObject();
        // For the target number computed next, the checked number is kept at least 1: selected 5
        // with 4 free gives 4, while selected 5 with 4 taken gives 5, which preAction then frees
        // by shifting.
        applicationDocumentId = selectedObj.getApplicationDocumentId();
        // Check if the base sequence minus one is available.
        baseSeqNb = ServiceFactory.getInstance().getSequenceService().sequenceNumberAvailable(
                applicationDocumentId,
                selectedObj.getSequenceNumber() - 1 > 0 ? selectedObj.getSequenceNumber() - 1 : 1)
                ? selectedObj.getSequenceNumber() - 1
                : selectedObj.getSequenceNumber();
        CreateSequenceDialog dialog = new CreateSequenceDialog(shell);
        dialog.setSequenceNumber(baseSeqNb);
        return dialog;
    }

    @Override
    protected boolean preAction() {
        try {
            // Any exception from the check or the shift is logged and false is returned without
            // calling super.preAction.
            if (!ServiceFactory.getInstance().getSequenceService().sequenceNumberAvailable(
                    applicationDocumentId, baseSeqNb)) {
                reload = true;
                ServiceFactory.getInstance().getSequenceService().shiftSequencesUp(
                        applicationDocumentId, baseSeqNb);
            }
        } catch (Exception e) {
            LOG.error(e);
            return false;
        }
        return super.preAction();
    }

    @Override
    protected void postAction(Object result) {
        if (reload) {
            // syncExec runs the reload on the UI thread and waits, so the list is current before
            // super.postAction runs.
            Display.getDefault().syncExec(new Runnable() {

                @Override
                public void run() {
                    ContentManager.getInstance().reloadSequencesForDocumentId(applicationDocumentId);
                }
            });
        }
        super.postAction(result);
    }

    @Override
    public String getEditor() {
        return "org.briravio.bissap.navigator.editors.SequenceEditor";
    }

    @Override
    public IEditorInput getEditorInput(ModelObject input) {
        return new SequenceEditorInput((Sequence) input, true);
    }

    @Override
    protected IBissapResource getParent() {
        return EclipseRCPUtils.findSequenceListUI();
    }

}
