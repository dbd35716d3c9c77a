/*
 * Deletes the items selected in the navigator tree once the user confirms. The workbench passes
 * the action its shell through setActivePart and its selection through selectionChanged. run then
 * closes the editors of every selected item, clears the verification report list of any project
 * that is hit, and hands the whole item array to a DeleteOperation run by the workbench progress
 * service. The editors are closed in the UI thread before the operation is started.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.DeleteOperation;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.ReportViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;

/**
 * An action representing delete action delegate for Navigator tree
 * viewer
 *
 */
public final class DeleteAction extends ActionDelegate implements IObjectActionDelegate {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), DeleteAction.class);

	/**
	 * Last selection from selectionChanged. A non-structured selection is replaced by the empty
	 * selection, so run always gets an array to loop over.
	 */
	private IStructuredSelection selection;

	/**
	 * Shell of the active part, used as the parent of the confirmation dialog.
	 */
	private Shell shell;

	// =====================================================================
	// IObjectActionDelegate
	// =====================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.shell = targetPart.getSite().getShell();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(IAction action) {

		// Blocks until the user answers; cancelling returns before anything is closed or deleted.
		boolean confirm = MessageDialog.openConfirm(shell, I18n.CONFIRM_HEADER,
				I18n.DELETE_MESSAGE);

		if(!confirm)
			return;
		try {
			// With an empty selection the loop does nothing and the operation is still run with an
			// empty array.
			Object[] items = selection.toArray();

			// The operation is built from the same array the loop walks, so it deletes exactly the
			// items whose editors are closed below.
			DeleteOperation deleteOperation = new DeleteOperation(items);

			for (int i = 0; i < items.length; i++) {

				Object object = items[i];

				/*
				 * Closing editor before deleting
				 */
				if (object instanceof ProjectUI) {
					ProjectUI projectUI = (ProjectUI) object;
					ReportProvider reportProvider = ReportProviderImpl.getInstance();
					reportProvider.clearList(projectUI.getObjectId());
					refreshReportViewer();
					EditorUtils.closeEditors(projectUI);
					// The project's first child is cast to ApplicationDocumentUI, so a project
					// must have at least one child and that child must be its application
					// document. Otherwise this throws, and only the two checked exceptions are
					// caught.
					ApplicationDocumentUI documentUI = (ApplicationDocumentUI) projectUI.getChildrenArray()[0];
					for(IBissapResource child : documentUI.getChildren())
						EditorUtils.closeEditors(child);
				} else if(object instanceof ApplicationDocumentUI) {
					ApplicationDocumentUI documentUI = (ApplicationDocumentUI) object;
					ReportProvider reportProvider = ReportProviderImpl.getInstance();
					// Reports are kept per project id, so a document clears the list of the
					// project found above it.
					reportProvider.clearList(EclipseRCPUtils.findProjectUI(documentUI).getObjectId());
					refreshReportViewer();
					EditorUtils.closeEditors(documentUI);
					for(IBissapResource child : documentUI.getChildren())
						EditorUtils.closeEditors(child);
				} else {
					// Any other item must implement IBissapResource, or the cast throws
					// ClassCastException.
					IBissapResource uiObject = (IBissapResource) object;
					EditorUtils.closeEditors(uiObject);
				}

			}

			// fork is true, so the operation runs off the UI thread, and cancelable is false.
			// Failures come back wrapped in InvocationTargetException and are only logged.
			PlatformUI.getWorkbench().getProgressService().run(true, false, deleteOperation);
		} catch (InvocationTargetException e){
			LOG.error(e);
		} catch (InterruptedException e) {
			LOG.error(e);
		}
	}

	private void refreshReportViewer(){
		// getInstance may return null when no report view exists; then nothing happens.
		ReportViewer reportViewer = ReportViewer.getInstance();
		if (reportViewer != null){
			reportViewer.setFocus();
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(IAction action, ISelection sel) {
		if (sel instanceof IStructuredSelection)
			this.selection = (IStructuredSelection) sel;
		else
			this.selection = StructuredSelection.EMPTY;
	}
}
