/*
 * Creates a publication for the currently selected sequence. The dialog is given that sequence,
 * and its result is stored under the publication list node and opened in the publication editor as
 * a SequenceReference.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.dialogs.CreatePublicationDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.PublicationEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreatePublicationAction.
 */
public final class CreatePublicationAction extends AbstractSavableAction {

	public CreatePublicationAction() {
		super();
		// Sets the inherited sequenceViewer flag, which defaults to false.
		sequenceViewer = true;
	}

	@Override
    public AbstractDialog getDialog() {
		CreatePublicationDialog dialog = new CreatePublicationDialog(shell);
		// Done in getDialog so that the parent is known before the base flow calls open.
		dialog.setParentSequence(EclipseRCPUtils.findSequenceUI());
		return dialog;
	}

	@Override
    public String getEditor() {
		return "org.briravio.bissap.navigator.editors.PublicationEditor";
	}

	@Override
    public IEditorInput getEditorInput(ModelObject input) {
		// The dialog's object must be a SequenceReference.
		return new PublicationEditorInput((SequenceReference) input, true);
	}

	@Override
    protected IBissapResource getParent() {
		return EclipseRCPUtils.findPublicationListUI();
	}
}
