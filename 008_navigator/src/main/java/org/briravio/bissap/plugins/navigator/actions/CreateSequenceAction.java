/*
 * Creates a sequence through CreateSequenceDialog, stores it under the sequence list node, opens
 * it in the sequence editor and schedules project verification. Unlike CreateEmptySequenceAction,
 * it goes through a dialog and the base save flow.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.dialogs.CreateSequenceDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateSequenceAction. (controller of CreateSequenceDialog)
 */
public final class CreateSequenceAction extends AbstractSavableAction {

	@Override
    public AbstractDialog getDialog() {
		return new CreateSequenceDialog(shell);
	}

	@Override
    public String getEditor() {
		return "org.briravio.bissap.navigator.editors.SequenceEditor";
	}

	@Override
    public IEditorInput getEditorInput(ModelObject input) {
		// Requires the dialog's object to be a Sequence; this is called only because getEditor
		// returns a non-null id.
		return new SequenceEditorInput((Sequence) input, true);
	}

	@Override
    protected IBissapResource getParent() {
		return EclipseRCPUtils.findSequenceListUI();
	}

}
