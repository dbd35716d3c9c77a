/*
 * Opens the restore dialog, reports its Boolean result as a success or error message, and then
 * reloads content through ContentManager.
 */
package org.briravio.bissap.plugins.backup.handlers;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.backup.dialogs.RestoreDialog;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

public final class RestoreHandler extends AbstractHandler {

	@Override
	protected AbstractDialog getDialog() {
		return new RestoreDialog(shell);
	}

	@Override
	protected void doAction(final Object object, final ISelection selection) {
		Boolean successed = (Boolean) object;

		if (successed != null) {
			if (successed) {
				MessageDialog.openInformation(shell, I18n.INFORMATION_HEADER, I18n.RESTORE_SUCCEEDED);
			}
			else {
				MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.RESTORE_ERROR);
			}
		}
		// Runs on every call, even when the result is null or FALSE, so content is reloaded
		// whether or not a restore took place.
		ContentManager.getInstance().reinitializeAll();
	}
}
