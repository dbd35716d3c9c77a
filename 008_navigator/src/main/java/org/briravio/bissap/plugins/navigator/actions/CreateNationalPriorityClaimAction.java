/*
 * Creates a national priority claim. Its dialog builds the claim, which is stored under the
 * national priority claim list node and then opened in the national priority claim editor.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.CreateNationalPriorityClaimDialog;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateNationalPriorityClaimAction.
 */
public final class CreateNationalPriorityClaimAction extends AbstractCreatePriorityClaimAction {

	@Override
	protected AbstractDialog getDialog() {
		return new CreateNationalPriorityClaimDialog(shell);
	}

	@Override
    public String getEditor() {
		// This id is non-null, so postAction opens this editor after storing the claim.
		return "org.briravio.bissap.navigator.editors.nationalPriorityClaimEditor";
	}

	@Override
    protected IBissapResource getParent() {
		return EclipseRCPUtils.findNationalPriorityClaimListUI();
	}

}
