/*
 * Creates an application reference. CreateApplicationReferenceDialog builds it, then the base flow
 * stores it under the application reference list node, opens the application reference editor on
 * it and schedules project verification.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.plugins.navigator.dialogs.CreateApplicationReferenceDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicationReferenceEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateApplicationReferenceAction. (controller of
 * CreateApplicationReferenceDialog)
 */
public final class CreateApplicationReferenceAction extends AbstractSavableAction {

	@Override
    public AbstractDialog getDialog() {
		return new CreateApplicationReferenceDialog(shell);
	}

	@Override
    public String getEditor() {
		// Editor id passed to EditorUtils.openEditor; a non-null value is what makes postAction
		// open an editor.
		return "org.briravio.bissap.plugins.Navigator.applicationReferenceEditor";
	}

	@Override
    public IEditorInput getEditorInput(ModelObject input) {
		// The cast requires the dialog's object to be an ApplicationReference.
		return new ApplicationReferenceEditorInput((ApplicationReference) input, true);
	}

	@Override
    protected IBissapResource getParent() {
		return EclipseRCPUtils.findApplicationReferenceListUI();
	}

}
