package org.briravio.bissap.plugins.navigator.jobs;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.viewers.BissapProjectViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.springframework.dao.DataAccessException;

/**
 * Implements an operation to delete either projects or applications.
 * 
 */
public final class DeleteOperation extends WorkspaceModifyOperation
{
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), DeleteOperation.class);
	/** The Bissap resources to be deleted. */
	private Object[] items;

	/**
	 * Creates a new delete operation.
	 * 
	 * @param items
	 *            the {@link IBissapResource}s to be deleted as an array.
	 */
	public DeleteOperation(Object[] items)
	{
		this.items = items;
	}

	/**
	 * Executes the operation. All Bissap resources contained in the initially created array are deleted. A
	 * {@linkplain VerifyProjectJob verify project job} is created and started for all projects.
	 * 
	 * @param monitor
	 *            the progress monitor.
	 * @see org.eclipse.ui.actions.WorkspaceModifyOperation#execute(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
			InterruptedException
	{
		// Display.getCurrent() is null off the UI thread, so the default display is used to reach
		// it for syncExec.
		Display display = Display.getCurrent();
		if (display == null)
		{
			display = Display.getDefault();
		}

		monitor.beginTask("Deleting...", items.length + 1);

		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof IBissapResource)
			{
				final IBissapResource bissapResource = (IBissapResource) items[i];

				// Delete a list
				if (bissapResource.isList())
				{
					try
					{
						// syncExec blocks until the delete and the refresh have run on the UI
						// thread, so items are deleted one at a time, in array order.
						display.syncExec(new Runnable()
						{
							public void run()
							{
								try
								{
									ContentManager.getInstance().deleteList(bissapResource);
									BissapProjectViewer.getViewer().refresh(true);
								}
								catch (DataAccessException e)
								{
									MessageDialog.openError(Display.getCurrent().getActiveShell(), I18n.ERROR_HEADER,
											e.getMessage());
									LOG.error(e); // Database isn't accessible
								}
							}
						});
					}
					catch (DataAccessException e)
					{
						MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, e.getMessage());
						LOG.error(e); // Database isn't accessible
					}
				}
				else
				// Delete a project or document identifier
				{
					try
					{
						display.syncExec(new Runnable()
						{
							public void run()
							{
								try
								{
									ContentManager.getInstance().deleteObject(bissapResource);
									BissapProjectViewer.getViewer().refresh(true);
								}
								catch (DataAccessException e)
								{
									MessageDialog.openError(Display.getCurrent().getActiveShell(), I18n.ERROR_HEADER,
											e.getMessage());
									LOG.error(e); // Database isn't accessible
								}
							}
						});
					}
					catch (DataAccessException e)
					{
						MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, e.getMessage());
						LOG.error(e); // Database isn't accessible
					}
				}

				monitor.worked(1);
			}
			else
			{
				// Items that are not IBissapResource are not deleted and do not advance the
				// monitor.
				MessageDialog.openError(Display.getDefault().getActiveShell(), I18n.ERROR_HEADER,
						I18n.PROPERTIES_FILE_NOT_ACCESSIBLE);
			}

			// Remove the reference to allow the verify project job to use
			// updated resources
			if (items[i] instanceof ProjectUI)
			{
				// Only ProjectUI entries are cleared, so the verify job may receive an array
				// containing nulls.
				items[i] = null;
			}
		}

		// Verify the projects after deletion
		VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, items);
		// This verification runs in the background without an end message and is not marked as a
		// user job.
		job.setShowEndMessage(false);
		job.setPriority(Job.LONG);
		// The job is only scheduled, so the operation finishes without waiting for verification.
		job.schedule();

		monitor.done();
	}
}
