package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.dialogs.ExportProjectDialog;
import org.briravio.bissap.plugins.navigator.jobs.ExportProjectJob;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Export action used to export a project.
 *
 */
public final class ExportProjectAction extends AbstractSavableAction  {

	/**
	 * Last selection from selectionChanged, or the empty selection when it was not structured.
	 */
	private IStructuredSelection selection;

	/**
	 * Returns the first selected element only when it is a ProjectUI, else null.
	 */
	public IBissapResource getSelected() {
		Object selectedElement = selection.getFirstElement();
		if (selectedElement instanceof ProjectUI) {
			return (ProjectUI) selectedElement;
		}

		return null;
	}

	@Override
	public AbstractDialog getDialog() {
		ExportProjectDialog dialog = new ExportProjectDialog(shell);
		// The dialog's project comes from EclipseRCPUtils.findProjectUI, not from the selection
		// field.
		dialog.setProject(EclipseRCPUtils.findProjectUI());
		return dialog;
	}

	@Override
	protected void performAction(Object object) {
		// window and shell are inherited. showInDialog is called before schedule, so the progress
		// dialog is set up for the job before it starts.
		IWorkbenchSiteProgressService progressService = window.getAdapter(IWorkbenchSiteProgressService.class);
		ExportProjectJob job = new ExportProjectJob(I18n.EXPORT_PROJECT,
				(ExportProperties) object);
		job.setUser(true);
		job.setPriority(Job.LONG);
		progressService.showInDialog(shell, job);
		job.schedule();
	}

	@Override
	protected void postAction(Object object) {
		//Don't perform any action
	}

	// =====================================================================
	// IObjectActionDelegate
	// =====================================================================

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

	@Override
	protected IBissapResource getParent() {
		// The project root is given as the parent, not the selected project.
		return BissapProjectRoot.getInstance();
	}

}
