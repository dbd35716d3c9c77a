/*
 * Saves the whole workspace and then restarts the workbench. If saving fails, the error is only
 * logged and the workbench is not restarted.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;

public final class RestartHandler extends AbstractHandler
{
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), RestartHandler.class);

	@Override
	protected boolean runWithoutDialog()
	{
		return true;
	}

	@Override
	protected void doAction(Object container, ISelection selection)
	{
		try
		{
			// The restart below is reached only after this save returns, so a CoreException here
			// skips it.
			ResourcesPlugin.getWorkspace().save(true, null);
			PlatformUI.getWorkbench().restart();
		}
		catch (CoreException e)
		{
			LOG.error(e); // silently fail.
		}
	}
}
