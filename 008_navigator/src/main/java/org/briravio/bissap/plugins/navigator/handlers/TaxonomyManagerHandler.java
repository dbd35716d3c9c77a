package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.jface.viewers.ISelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.plugins.navigator.dialogs.TaxonomyManagerDialog;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

/**
 * The handle for disabling/enabling taxonomies.
 * 
 */
public final class TaxonomyManagerHandler extends AbstractHandler
{
	/*
	 * (non-Javadoc)
	 * @see org.briravio.bissap.handler.AbstractHandler#getDialog()
	 */
	protected AbstractDialog getDialog()
	{
		// Showing this dialog is the handler's only effect, because doAction does nothing.
		return new TaxonomyManagerDialog(shell);
	}

	/*
	 * (non-Javadoc)
	 * @see org.briravio.bissap.handler.AbstractHandler#doAction(java.lang.Object, org.eclipse.jface.viewers.ISelection)
	 */
	protected void doAction(Object container, ISelection selection)
	{
		// No action is execute. Stub only.
	}
}
