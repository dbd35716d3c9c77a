package org.briravio.bissap.handler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.handlers.HandlerUtil;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

/**
 * Base handler that optionally opens a dialog and runs an action with its result.
 */
public abstract class AbstractHandler extends org.eclipse.core.commands.AbstractHandler {
	
	/** The window. */
	protected IWorkbenchPartSite window;
	
	/** The shell. */
	protected Shell shell;
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Expects an active part; site and shell are kept in fields for subclasses to use in
		// doAction.
		window = HandlerUtil.getActivePart(event).getSite();
		shell = window.getShell();
		  
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		AbstractDialog dialog = getDialog();
		// getDialog is still called but its dialog is never opened; doAction receives a null
		// object.
		if (runWithoutDialog()) {
			doAction(null, selection);
		} else {
			// With no dialog the command does nothing, showing an error only while showError
			// returns true.
			if ((dialog == null) &&  showError()) {
				MessageDialog.openError(shell, I18n.ERROR_HEADER, "There is no dialog available!!!!");
				return null;
			} else
			if (dialog == null) {
				return null;
			} else {
				// Any close code other than CANCEL counts as confirmation.
				if (dialog.open() != Dialog.CANCEL) {
					doAction(dialog.getObject(),selection);
				}		
			}
		}
		return null;
	}

	/**
	 * Gets the dialog.
	 * 
	 * @return the dialog
	 */
	protected AbstractDialog getDialog() {
		return null;
	}
	
	/**
	 * Do action.
	 * 
	 * @param objectToSave
	 *            the object to save
	 * @param selection
	 *            the selection
	 */
	protected abstract void doAction(Object objectToSave, ISelection selection);
	
	/**
	 * Run without dialog.
	 * 
	 * @return true, if successful
	 */
	protected boolean runWithoutDialog() {
		return false;
	}

	/**
	 * Show error.
	 * 
	 * @return true, if successful
	 */
	protected boolean showError() {
		return true;
	}
}
