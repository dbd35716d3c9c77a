/*
 * Adds applicants to the project through AddApplicantsToProjectDialog. Whatever the dialog returns
 * is stored under the applicant list node, and since no editor id is given, no editor opens
 * afterwards.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.AddApplicantsToProjectDialog;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class AddApplicantsAction. Acts as the controller of
 * AddApplicantsToProjectDialog.
 */
public final class AddApplicantsAction extends AbstractSavableAction {

	@Override
    public AbstractDialog getDialog() {
		return new AddApplicantsToProjectDialog(shell);
	}

	@Override
    protected IBissapResource getParent() {
		// This node is the storage parent and also the node the verify job checks.
		return EclipseRCPUtils.findApplicantListUI();
	}
}
