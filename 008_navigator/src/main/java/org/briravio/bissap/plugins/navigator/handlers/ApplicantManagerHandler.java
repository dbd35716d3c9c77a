package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.jface.viewers.ISelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.plugins.navigator.dialogs.ApplicantManagerDialog;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

/**
 * This class provides an handler to perform actions for the manage applicants command execution.
 * 
 */
public final class ApplicantManagerHandler extends AbstractHandler {
    @Override
    protected AbstractDialog getDialog() {
        return new ApplicantManagerDialog(shell);
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        // The dialog result and the selection are ignored; the applicants are always reloaded, so
        // the navigator reflects what the dialog changed.
        ContentManager.getInstance().reloadApplicants();
    }
}
