/*
 * Schedules a VerifyProjectJob on the items currently selected, and selectionChanged keeps that
 * selection up to date. Before each run, older verification results are cleared from the report
 * provider. An empty selection does nothing.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;

/**
 * Action used to schedule a verification job for the selected items
 */
public final class VerifyProjectAction extends ActionDelegate {
	/**
	 * Latest structured selection. A selection that is not structured is stored as the empty
	 * selection, so run then sees zero items.
	 */
	private IStructuredSelection selection;

	@Override
	public void run(IAction action) {
		Object[] selections = this.selection.toArray();
		if (selections.length > 0) {
			// cleanup the list (forget the older validation results)
			ReportProviderImpl.getInstance().clearList(null);
			// The job is labelled with the import-project text and scheduled as a long-running
			// user job.
			VerifyProjectJob job = new VerifyProjectJob(I18n.IMPORT_PROJECT, selections);
			job.setUser(true);
			job.setPriority(Job.LONG);
			job.schedule();
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection sel) {
		if (sel instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) sel;
		} else {
			this.selection = StructuredSelection.EMPTY;
		}
	}
}
