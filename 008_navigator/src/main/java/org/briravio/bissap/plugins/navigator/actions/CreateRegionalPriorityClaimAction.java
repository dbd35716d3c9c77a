/*
 * Creates a regional priority claim. Its dialog builds the claim, which is stored under the
 * regional priority claim list node, opened in the regional priority claim editor and followed by
 * project verification.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.CreateRegionalPriorityClaimDialog;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateRegionalPriorityClaimAction.
 */
public final class CreateRegionalPriorityClaimAction extends AbstractCreatePriorityClaimAction {

    @Override
    protected AbstractDialog getDialog() {
        return new CreateRegionalPriorityClaimDialog(shell);
    }

    @Override
    public String getEditor() {
        return "org.briravio.bissap.navigator.editors.regionalPriorityClaimEditor";
    }

    @Override
    protected IBissapResource getParent() {
        // The same node serves as the storage parent and the verify target.
        return EclipseRCPUtils.findRegionalPriorityClaimListUI();
    }
}
