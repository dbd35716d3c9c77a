/*
 * Opens the batch verification wizard and, unless the user cancels it, schedules a
 * VerifyProjectJob on the root directory and the files chosen in the wizard. The job is a user job
 * with long priority, so Eclipse shows its progress and ranks it after shorter jobs.
 */
package org.briravio.bissap.plugins.adminverification.handlers;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.adminverification.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.adminverification.wizards.BatchVerificationWizard;

public final class BatchVerificationHandler extends AbstractHandler {

	@Override
	protected boolean runWithoutDialog() {
		return true;
	}

	@Override
	protected void doAction(Object object, ISelection selection) {
		BatchVerificationWizard wizard = new BatchVerificationWizard();
		// The wizard always starts from an empty selection, whatever is selected in the workbench.
		IStructuredSelection selectionToPass = StructuredSelection.EMPTY;
		wizard.init(this.window.getWorkbenchWindow().getWorkbench(), selectionToPass);
		WizardDialog dialog = new WizardDialog(this.shell, wizard);
		dialog.setHelpAvailable(true);
		dialog.setPageSize(580, 355);
		// With the page size equal to the minimum, the page opens at 580 by 355 pixels and cannot
		// shrink below that.
		dialog.setMinimumPageSize(580, 355);
		if (dialog.open() != Window.CANCEL) {
			VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, wizard.getRootDirectory(), wizard.getSelectedFiles(), true);
			job.setUser(true);
			job.setPriority(Job.LONG);
			job.schedule();
		}
	}
}
