/*
 * Opens the backup dialog and turns the Boolean result it is given into a success or error
 * message.
 */
package org.briravio.bissap.plugins.backup.handlers;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.backup.dialogs.BackupDialog;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

public final class BackupHandler extends AbstractHandler {

	@Override
	protected AbstractDialog getDialog() {
		return new BackupDialog(shell);
	}

	@Override
	protected void doAction(final Object object, final ISelection selection) {
		Boolean successed = (Boolean) object;

		// A null result, as when no backup ran, shows no message at all.
		if (successed != null) {
			if (successed) {
				MessageDialog.openInformation(shell, I18n.INFORMATION_HEADER, I18n.BACKUP_SUCCEEDED);
			}
			else {
				MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.BACKUP_ERROR);
			}
		}
	}
}
