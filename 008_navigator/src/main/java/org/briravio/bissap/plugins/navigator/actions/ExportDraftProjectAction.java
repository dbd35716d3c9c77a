package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.ExportProjectJob;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.actions.AbstractAction;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Exports the selected project to a file chosen in a save dialog, as a background job.
 * selectionChanged keeps the selection. performAction asks for a path, adds the file extension if
 * missing, fills ExportProperties with the project id and its first child's id, and schedules an
 * ExportProjectJob.
 */
public final class ExportDraftProjectAction extends AbstractAction {

	/**
	 * Last selection from selectionChanged, or the empty selection when it was not structured.
	 */
	private IStructuredSelection selection;

	/**
	 * Returns the first selected element only when it is a ProjectUI, else null; further selected
	 * elements are ignored.
	 */
	public IBissapResource getSelected() {
		Object selectedElement = selection.getFirstElement();
		if (selectedElement instanceof ProjectUI) {
			return (ProjectUI) selectedElement;
		}

		return null;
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
	public void performAction() {
		IBissapResource selected = getSelected();

		// shell is inherited from AbstractAction.
		FileDialog dialog = new FileDialog(
				shell, SWT.SAVE);
		dialog.setFilterExtensions(new String[] { I18n.BIS_FILE_EXT });

		String result = dialog.open();
		// open returns null when the user cancels, and then nothing is exported.
		if (result != null) {
			ExportProperties properties = new ExportProperties();

			// For example "draft" becomes "draft" followed by BIS_FILE_EXT, while a name already
			// ending in it is kept as is.
			if (!result.endsWith(I18n.BIS_FILE_EXT))
				result += I18n.BIS_FILE_EXT;

			properties.setFilename(result);
			properties.setProjectID(selected.getObjectId());
			// The project's first child supplies the application document id.
			properties.setApplicationDocumentID(selected.getChildrenArray()[0].getObjectId());
			// The job is user-visible with long priority; schedule returns at once and the export
			// runs in the background.
			ExportProjectJob job = new ExportProjectJob(I18n.EXPORT_PROJECT,
					properties, false);
			job.setUser(true);
			job.setPriority(Job.LONG);
			job.schedule();
		}
	}

}
