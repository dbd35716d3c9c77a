/*
 * Pastes features, sequences or applicants from the application Clipboard into a list node of the
 * navigator. run takes the sequence viewer selection, falls back to the project viewer selection,
 * and dispatches by the node's type. When the selection is none of the three list kinds, the
 * action id decides whether sequences or applicants go to their list nodes. Each paste method asks
 * Clipboard for objects of one class under the target's parent id, adds them to the UI and empties
 * that clipboard category. It then schedules a project verification job. shell comes from
 * setActivePart and is used only for error dialogs.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.springframework.dao.DataAccessException;

public final class PasteAction extends ActionDelegate implements IObjectActionDelegate {

    /** Le logger. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            PasteAction.class);

    /**
     * Null until setActivePart has run; error dialogs opened before that get a null parent shell.
     */
    private Shell shell;

    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        this.shell = targetPart.getSite().getShell();
    }

    @Override
    public void run(IAction action) {
        // The sequence viewer selection wins; the project viewer is used only when the sequence
        // viewer has nothing selected.
        Object currentSelection = EclipseRCPUtils.findCurrentSequenceViewerSelection();
        if (currentSelection == null) {
            currentSelection = EclipseRCPUtils.findCurrentProjectViewerSelection();
        }

        Clipboard clipboard = Clipboard.getInstance();
        if (ResourceHelper.isApplicantListUI(currentSelection)) {
            this.pasteApplicant(currentSelection, clipboard);
        } else if (ResourceHelper.isSequenceListUI(currentSelection)) {
            this.pasteSequence(currentSelection, clipboard);
        } else if (ResourceHelper.isFeatureListUI(currentSelection)) {
            this.pasteFeature(currentSelection, clipboard);
        } else {
            // Fallback by suffix of the action id: only the listed ids paste, and any other id
            // does nothing, including for features.
            String actionId = action.getId();
            if (actionId.endsWith("projectUI.action.pasteSequence")
                    || actionId.endsWith("sequenceListUI.action.pasteSequence")) {
                this.pasteSequence(EclipseRCPUtils.findSequenceListUI(), clipboard);
            } else if (actionId.endsWith("projectUI.action.pasteApplicant")) {
                this.pasteApplicant(EclipseRCPUtils.findApplicantListUI(), clipboard);
            }
        }
    }

    private void pasteFeature(Object currentSelection, Clipboard clipboard) {
        try {
            IBissapResource tv = (IBissapResource) currentSelection;
            // The list node's parent id is passed to paste as the owner of the pasted objects; the
            // node itself only receives them in the UI.
            List<ModelObject> pasted = clipboard.paste(Feature.class, tv.getParent().getObjectId());
            if (!pasted.isEmpty()) {
                for (ModelObject mo : pasted) {
                    ContentManager.getInstance().addToUI(tv, mo);
                }
                // The clipboard category is emptied only after a non-empty paste succeeds, so a
                // DataAccessException leaves the copied objects in place.
                clipboard.clean(Feature.class);

                VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, tv, false);
                // Priority 30 equals Eclipse Job.LONG, so verification runs behind shorter jobs.
                job.setPriority(30);
                job.schedule();
            }
        } catch (DataAccessException e) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER,
                    e.getMessage());
            LOG.error(e);
        }
    }

    /**
     * Same flow as pasteFeature, with Sequence objects and the Sequence clipboard category.
     */
    private void pasteSequence(Object currentSelection, Clipboard clipboard) {
        try {
            IBissapResource tv = (IBissapResource) currentSelection;
            List<ModelObject> pasted = clipboard.paste(Sequence.class, tv.getParent().getObjectId());
            if (!pasted.isEmpty()) {
                for (ModelObject mo : pasted) {
                    ContentManager.getInstance().addToUI(tv, mo);
                }
                clipboard.clean(Sequence.class);

                VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, tv, false);
                job.setPriority(30);
                job.schedule();
            }
        } catch (DataAccessException e) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER,
                    e.getMessage());
            LOG.error(e);
        }
    }

    /**
     * Same flow as pasteFeature, with Applicant objects and the Applicant clipboard category.
     */
    private void pasteApplicant(Object currentSelection, Clipboard clipboard) {
        try {
            IBissapResource tv = (IBissapResource) currentSelection;
            List<ModelObject> pasted = clipboard.paste(Applicant.class, tv.getParent().getObjectId());
            if (!pasted.isEmpty()) {
                for (ModelObject mo : pasted) {
                    ContentManager.getInstance().addToUI(tv, mo);
                }

                clipboard.clean(Applicant.class);

                VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, tv, false);
                job.setPriority(30);
                job.schedule();
            }
        } catch (DataAccessException e) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER,
                    e.getMessage());
            LOG.error(e);
        }
    }
}
