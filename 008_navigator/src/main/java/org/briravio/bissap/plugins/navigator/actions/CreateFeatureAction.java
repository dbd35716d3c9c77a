/*
 * Creates a feature in the currently selected sequence. The dialog is told that parent sequence,
 * and the result is stored under the feature list node, then opened in the feature editor.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.plugins.navigator.dialogs.CreateFeatureDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.FeatureEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateFeatureAction.
 */
public final class CreateFeatureAction extends AbstractSavableAction {

	public CreateFeatureAction() {
		super();
		// Switches on the inherited sequenceViewer flag, which is false by default.
		sequenceViewer = true;
	}

	@Override
    public AbstractDialog getDialog() {
		CreateFeatureDialog dialog = new CreateFeatureDialog(shell);
		// The parent sequence must be set here, before the base flow opens the dialog.
		dialog.setParentSequence(EclipseRCPUtils.findSequenceUI());
		return dialog;
	}
	
	@Override
    public String getEditor() {
		return "org.briravio.bissap.navigator.editors.FeatureEditor";
	}

	@Override
    public IEditorInput getEditorInput(ModelObject input) {
		// Needs a Feature from the dialog.
		return new FeatureEditorInput((Feature) input, true);
	}

	@Override
    protected IBissapResource getParent() {
		return EclipseRCPUtils.findFeatureListUI();
	}
}
