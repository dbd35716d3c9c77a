/*
 * Opens the batch converter wizard and, unless it is cancelled, schedules a ConvertStandardsJob on
 * the files chosen there. The steps match the batch verification handler, except that the job
 * receives only the selected files and no root directory.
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
import org.briravio.bissap.plugins.adminverification.jobs.ConvertStandardsJob;
import org.briravio.bissap.plugins.adminverification.wizards.BatchConverterWizard;

public final class ConvertStandardsHandler extends AbstractHandler {

	@Override
	protected boolean runWithoutDialog() {
		return true;
	}

	@Override
	protected void doAction(Object object, ISelection selection) {
		BatchConverterWizard wizard = new BatchConverterWizard();
		// The wizard always starts from an empty selection, whatever is selected in the workbench.
		IStructuredSelection selectionToPass = StructuredSelection.EMPTY;
		wizard.init(this.window.getWorkbenchWindow().getWorkbench(), selectionToPass);
		WizardDialog dialog = new WizardDialog(this.shell, wizard);
		dialog.setHelpAvailable(true);
		dialog.setPageSize(580, 355);
		dialog.setMinimumPageSize(580, 355);
		if (dialog.open() != Window.CANCEL) {
			ConvertStandardsJob job = new ConvertStandardsJob(I18n.CONVERTING_FILES, wizard.getSelectedFiles());
			// As a user job with long priority, the job has its progress shown by Eclipse and is
			// ranked after shorter jobs.
			job.setUser(true);
			job.setPriority(Job.LONG);
			job.schedule();
		}
	}
}
