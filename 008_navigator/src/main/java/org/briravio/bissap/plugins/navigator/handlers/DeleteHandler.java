/*
 * Deletes the selected project tree items after the user confirms. doAction first ends quietly
 * when the only selected item is an empty list node. Otherwise it builds one DeleteOperation over
 * all selected items, clears verification reports and closes editors for the items and their
 * children. It then runs the operation through the workbench progress service. refreshReportViewer
 * focuses the report viewer after a report list is cleared, and failures of the run are only
 * logged.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.DeleteOperation;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.ReportViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;

/**
 * This class provides an handler to perform actions for the delete command execution.
 * 
 * @bionotes Delete the selected project/document/sequence/feature from bissap project tree view.
 * 
 */
public final class DeleteHandler extends AbstractHandler {
    /** Logger for the class. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), DeleteHandler.class);

    /** {@inheritDoc} */
    @Override
    protected boolean runWithoutDialog() {
        // Deletion works from the current selection alone, so this flag is set to true.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        // On cancel the method returns before anything is touched, so no editor is closed and no
        // report is cleared.
        boolean confirm = MessageDialog.openConfirm(shell, I18n.CONFIRM_HEADER, I18n.DELETE_MESSAGE);

        if (!confirm) {
            return;
        }

        try {

            Object[] items = ((TreeSelection) selection).toArray();

            // The empty check applies only to a single selected item; with two or more items the
            // operation is always built and run.
            if (items.length == 1) {
                IBissapResource uiObject = (IBissapResource) items[0];
                if (uiObject.isList()) {
                    // Sequence lists are checked by their child count and other lists by their
                    // child collection; either way an empty list ends the command with no message.
                    if (uiObject instanceof SequenceListUI) {
                        SequenceListUI sequenceListUI = (SequenceListUI) uiObject;
                        if (sequenceListUI.getChildrenNumber() == 0) {
                            // There are no sequences to delete, hence nothing to do.
                            return;
                        }
                    } else {
                        Collection<IBissapResource> children = uiObject.getChildren();
                        if (children.isEmpty()) {
                            // There are no children to delete, hence nothing to do.
                            return;
                        }
                    }
                }
            }

            // The operation is created from the same items array before the editors are closed,
            // and it runs only after the loop below.
            DeleteOperation deleteOperation = new DeleteOperation(items);

            for (int i = 0; i < items.length; i++) {
                Object item = items[i];
                if (item instanceof ProjectUI) {
                    ProjectUI projectUI = (ProjectUI) item;
                    ReportProvider reportProvider = ReportProviderImpl.getInstance();
                    // Reports are cleared for the whole project, keyed by its object id, and the
                    // report viewer is refreshed right after.
                    reportProvider.clearList(projectUI.getObjectId());
                    refreshReportViewer();
                    EditorUtils.closeEditors(projectUI);
                    // The first child of a project node is taken as its application document; the
                    // editors of each of its children are closed as well as the project's own.
                    ApplicationDocumentUI appDocUI = (ApplicationDocumentUI) projectUI.getChildrenArray()[0];
                    Collection<IBissapResource> children = appDocUI.getChildren();
                    for (IBissapResource resourceUI : children) {
                        EditorUtils.closeEditors(resourceUI);
                    }
                } else if (item instanceof ApplicationDocumentUI) {
                    ApplicationDocumentUI appDocUI = (ApplicationDocumentUI) item;
                    ReportProvider reportProvider = ReportProviderImpl.getInstance();
                    // For a document node, the owning project is looked up so that the reports
                    // keyed by the project id can be cleared.
                    ProjectUI projectUI = EclipseRCPUtils.findProjectUI(appDocUI);
                    reportProvider.clearList(projectUI.getObjectId());
                    refreshReportViewer();
                    EditorUtils.closeEditors(appDocUI);
                    Collection<IBissapResource> children = appDocUI.getChildren();
                    for (IBissapResource resourceUI : children) {
                        EditorUtils.closeEditors(resourceUI);
                    }
                } else {
                    // Any other item, such as a sequence or feature, only has its own editors
                    // closed.
                    IBissapResource uiObject = (IBissapResource) item;
                    EditorUtils.closeEditors(uiObject);
                }
            }

            // In IProgressService.run, the first argument forks the work off the UI thread and the
            // second makes it not cancelable.
            PlatformUI.getWorkbench().getProgressService().run(true, false, deleteOperation);
        } catch (InvocationTargetException e) {
            LOG.error(e);
        } catch (InterruptedException e) {
            LOG.error(e);
        }
    }

    /**
     * ReportViewer.getInstance may return null, in which case nothing is done.
     */
    private void refreshReportViewer() {
        ReportViewer reportViewer = ReportViewer.getInstance();
        if (reportViewer != null) {
            reportViewer.setFocus();
        }
    }
}
