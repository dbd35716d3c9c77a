/*
 * Common base for the applicant creation actions. New applicants are stored under the applicant
 * list node and opened through an ApplicantEditorInput, while the dialog and editor id are left to
 * subclasses.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.ui.IEditorInput;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicantEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * The Class CreateApplicantBaseAction. To factorize common applicant actions.
 */
public abstract class CreateApplicantBaseAction extends AbstractSavableAction {

	@Override
    protected IBissapResource getParent() {
		return EclipseRCPUtils.findApplicantListUI();
	}

	@Override
    public IEditorInput getEditorInput(ModelObject modelObject) {
		// Used only when a subclass names an editor; the dialog's object must be an Applicant.
		return new ApplicantEditorInput((Applicant) modelObject, true);
	}

}
