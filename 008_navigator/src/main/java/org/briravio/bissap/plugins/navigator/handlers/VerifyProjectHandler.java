/*
 * Verifies only the project currently selected in the project viewer. It first clears the report
 * list, then runs a long user job with its progress shown in a dialog. Without a selection,
 * nothing happens.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;

/**
 * The verify project handler. Forwards the call to {@link VerifyProjectJob}.
 *
 */
public final class VerifyProjectHandler extends AbstractHandler
{
	@Override
	protected boolean runWithoutDialog()
	{
		return true;
	}

	protected void doAction(Object container, ISelection selection)
	{
		IBissapResource bissapResource = EclipseRCPUtils.findCurrentProjectViewerSelection();

		if (bissapResource != null)
		{
			// The report list is cleared before the new job is scheduled, with null passed rather
			// than a project ID.
			ReportProviderImpl.getInstance().clearList(null);

			IWorkbenchSiteProgressService progressService;
			progressService = window.getAdapter(IWorkbenchSiteProgressService.class);
			// Unlike the verify-all handler, this passes a single resource and true to the job
			// constructor.
			VerifyProjectJob job = new VerifyProjectJob(I18n.IMPORT_PROJECT, bissapResource, true);
			job.setUser(true);
			job.setPriority(Job.LONG);
			progressService.showInDialog(shell, job);

			job.schedule();
		}
	}
}
