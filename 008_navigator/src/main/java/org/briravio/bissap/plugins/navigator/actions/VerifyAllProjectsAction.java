/*
 * Verifies every project returned by UIDelegateHelper in a single VerifyProjectJob that is shown
 * in a progress dialog. The action can be attached to a view through init or to an object menu
 * through setActivePart. Both store the part site and its shell, which run uses to get the site
 * progress service and to parent the dialog. If there are no projects, nothing is scheduled.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.util.Collection;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * This action gets all the projects from the viewer and verifies them in a single job,
 * shown in a progress dialog.
 */
public class VerifyAllProjectsAction extends ActionDelegate implements IViewActionDelegate, IObjectActionDelegate {

	/**
	 * Site of the view or part the action is attached to, adapted in run to the site progress
	 * service.
	 */
	private IWorkbenchPartSite window;
	private Shell shell;

	@Override
	public final void init(IViewPart view) {
		this.window = view.getSite();
		this.shell = this.window.getShell();
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.window = targetPart.getSite();
		this.shell = this.window.getShell();
	}

	@Override
	public void run(final IAction action) {
		Collection<IBissapResource> projects = UIDelegateHelper.getInstance().getProjects();
		// The project collection is copied into an array because the job constructor takes an
		// array of resources.
		IBissapResource[] selections = projects.toArray(new IBissapResource[projects.size()]);
		if (selections.length > 0) {
			IWorkbenchSiteProgressService service = this.window
					.getAdapter(IWorkbenchSiteProgressService.class);
			VerifyProjectJob job = new VerifyProjectJob(
			        I18n.VERIFY_PROJECT,
			        selections);
			// The job is a user job with LONG priority, so the scheduler may run shorter jobs
			// ahead of it.
			job.setUser(true);
			job.setPriority(Job.LONG);
			// The dialog is registered before scheduling so that it follows the job from its
			// start.
			service.showInDialog(this.shell, job);
			job.schedule();
		}
	}
}
