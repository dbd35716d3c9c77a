/*
 * Base for actions that create priority claims. It supplies the editor input and leaves the
 * dialog, parent list node and editor id to subclasses.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.plugins.navigator.editors.inputs.PriorityClaimEditorInput;

/**
 * The Class AbstractCreatePriorityClaimAction.
 */
public abstract class AbstractCreatePriorityClaimAction extends AbstractSavableAction {

	@Override
    public IEditorInput getEditorInput(ModelObject input) {
		// The cast fails unless the dialog produced a PriorityClaim.
		return new PriorityClaimEditorInput((PriorityClaim) input, true);
	}

}
