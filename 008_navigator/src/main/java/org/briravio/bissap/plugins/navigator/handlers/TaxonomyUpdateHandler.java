/*
 * Runs a TaxonomyUpdateOperation under the workbench progress service, with no dialog beforehand.
 * If the operation fails or is interrupted, the same generic error dialog is shown.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bisssap.plugins.ibatis.jobs.TaxonomyUpdateJob;
import org.briravio.bisssap.plugins.ibatis.jobs.TaxonomyUpdateOperation;

/**
 * The handle for updating taxonomies.
 * 
 */
public final class TaxonomyUpdateHandler extends AbstractHandler
{
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), TaxonomyUpdateJob.class);

	@Override
	protected boolean runWithoutDialog()
	{
		return true;
	}

	protected void doAction(Object container,ISelection selection)
	{
		try
		{
			// fork is true, so the operation runs outside the UI thread while progress is shown.
			// cancelable is false, so the user cannot stop it.
			PlatformUI.getWorkbench().getProgressService().run(true, false, new TaxonomyUpdateOperation());
		}
		catch (InvocationTargetException e)
		{
			// InvocationTargetException wraps whatever the operation itself threw. Both it and an
			// interruption are logged and reported with the same message.
			LOG.error(e);
			MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.TAXONOMY_UPDATE_ERROR);
		}
		catch (InterruptedException e)
		{
			LOG.error(e);
			MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.TAXONOMY_UPDATE_ERROR);
		}
	}
}
