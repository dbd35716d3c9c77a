/*
 * Creates an international priority claim through its dialog. The claim is stored under the
 * international priority claim list node and opened in the matching editor, using the editor input
 * from AbstractCreatePriorityClaimAction.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.CreateInternationalPriorityClaimDialog;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateInternationalPriorityClaimAction.
 */
public final class CreateInternationalPriorityClaimAction extends AbstractCreatePriorityClaimAction {

	@Override
	protected AbstractDialog getDialog() {
		return new CreateInternationalPriorityClaimDialog(shell);
	}

	@Override
    public String getEditor() {
		return "org.briravio.bissap.navigator.editors.internationalPriorityClaimEditor";
	}

	@Override
    protected IBissapResource getParent() {
		// This is also the node the verify job checks.
		return EclipseRCPUtils.findInternationalPriorityClaimListUI();
	}
}
