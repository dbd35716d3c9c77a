/*
 * Pastes clipboard content into the list node selected in the project tree. doAction takes the
 * first selected element and dispatches to the applicant, sequence or feature paste method
 * according to its list kind. Each method asks Clipboard for objects of its type, keyed by the id
 * of the list's parent, and adds each one under the list through ContentManager. It then removes
 * that type from the clipboard and schedules a VerifyProjectJob. The three methods follow one
 * pattern and differ only in the model type.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.springframework.dao.DataAccessException;

/**
 * This class provides an handler to perform actions for the paste command execution.
 * 
 * @bionotes Paste the data stored in an application clipboard to the bissap project tree view.
 * 
 */
public final class PasteHandler extends AbstractHandler {
    /** Logger for the class. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), PasteHandler.class);

    /** {@inheritDoc} */
    @Override
    protected boolean runWithoutDialog() {
        // Pasting works from the current selection alone, so this flag is set to true.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        // Only the first selected element is used; the rest of a multi-item selection is ignored.
        Object uiObject = ((StructuredSelection) selection).getFirstElement();
        Clipboard clipbaord = Clipboard.getInstance();

        // A first element that is none of these three list kinds makes the command do nothing.
        if (ResourceHelper.isApplicantListUI(uiObject)) {
            pasteApplicant(uiObject, clipbaord);

        } else if (ResourceHelper.isSequenceListUI(uiObject)) {
            pasteSequence(uiObject, clipbaord);

        } else if (ResourceHelper.isFeatureListUI(uiObject)) {
            pasteFeature(uiObject, clipbaord);
        }

    }

    private void pasteFeature(final Object uiObject, final Clipboard clipboard) {

        try {
            IBissapResource featureListUI = (IBissapResource) uiObject;
            // Objects are requested for the parent's id, so the target is the node that owns the
            // feature list rather than the list node itself.
            List<ModelObject> paste = clipboard.paste(Feature.class, featureListUI.getParent().getObjectId());
            // An empty result ends here: the clipboard is not cleaned and no verification runs.
            if (!paste.isEmpty()) {
                for (ModelObject obj : paste) {
                    ContentManager.getInstance().addToUI(featureListUI, obj);
                }

                // Feature entries are removed only after all of them were added; an exception
                // before this point leaves them in the clipboard.
                clipboard.clean(Feature.class);

                // run the verifier
                VerifyProjectJob jobVerification = new VerifyProjectJob(I18n.VERIFYING_PROJECT, featureListUI, false);
                // The verification job is given the list node and runs in the background at LONG
                // priority, without being marked as a user job.
                jobVerification.setPriority(Job.LONG);
                jobVerification.schedule();
            }
        } catch (DataAccessException e) {
            // The error is shown and logged; objects added before the failure stay in the tree.
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
            LOG.error(e);
        }

    }

    private void pasteSequence(final Object uiObject, final Clipboard clipboard) {

        try {
            IBissapResource sequenceListUI = (IBissapResource) uiObject;
            // The steps are the same as in pasteFeature, with Sequence as the clipboard type and
            // the sequence list's parent id as the target.
            List<ModelObject> paste = clipboard.paste(Sequence.class, sequenceListUI.getParent().getObjectId());
            if (!paste.isEmpty()) {
                for (ModelObject obj : paste) {
                    ContentManager.getInstance().addToUI(sequenceListUI, obj);
                }

                // Only Sequence entries are removed; applicants or features held in the clipboard
                // stay there.
                clipboard.clean(Sequence.class);

                // run the verifier
                VerifyProjectJob jobVerification = new VerifyProjectJob(I18n.VERIFYING_PROJECT, sequenceListUI, false);
                jobVerification.setPriority(Job.LONG);
                jobVerification.schedule();
            }
        } catch (DataAccessException e) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
            LOG.error(e);
        }
    }

    private void pasteApplicant(final Object uiObject, final Clipboard clipboard) {

        try {
            IBissapResource listUI = (IBissapResource) uiObject;
            // The same steps apply again for Applicant entries, targeted at the applicant list's
            // parent.
            List<ModelObject> paste = clipboard.paste(Applicant.class, listUI.getParent().getObjectId());
            if (!paste.isEmpty()) {
                for (ModelObject obj : paste) {
                    ContentManager.getInstance().addToUI(listUI, obj);
                }

                // The cleaning is reached only after a non-empty paste with no
                // DataAccessException, so a failed paste can be retried from the same clipboard.
                clipboard.clean(Applicant.class);

                // run the verifier
                VerifyProjectJob jobVerification = new VerifyProjectJob(I18n.VERIFYING_PROJECT, listUI, false);
                jobVerification.setPriority(Job.LONG);
                jobVerification.schedule();
            }
        } catch (DataAccessException e) {
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
            LOG.error(e);
        }

    }
}
