/*
 * Verifies every project from UIDelegateHelper in one long-running user job, with its progress
 * shown in a dialog. When there are no projects, nothing happens.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import java.util.Collection;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The verify all projects handler. Forwards the call to {@link VerifyProjectJob}.
 *
 */
public final class VerifyAllHandler extends AbstractHandler
{
	@Override
	protected boolean runWithoutDialog()
	{
		return true;
	}

	protected void doAction(Object container, ISelection selection)
	{
		Collection<IBissapResource> projects = UIDelegateHelper.getInstance().getProjects();
		IBissapResource [] items = projects.toArray(new IBissapResource[projects.size()]);

		// An empty collection gives a zero-length array, and then no job is created or scheduled.
		if (items.length > 0)
		{
			IWorkbenchSiteProgressService progressService;
			progressService = window.getAdapter(IWorkbenchSiteProgressService.class);
			VerifyProjectJob job = new VerifyProjectJob(I18n.IMPORT_PROJECT, items);
			job.setUser(true);
			job.setPriority(Job.LONG);
			// The job is handed to the progress dialog before schedule is called, so the dialog is
			// tied to it before it can start running.
			progressService.showInDialog(shell, job);

			job.schedule();
		}
	}
}
