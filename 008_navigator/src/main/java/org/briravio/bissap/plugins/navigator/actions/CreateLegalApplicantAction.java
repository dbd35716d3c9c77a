/*
 * Creates a legal applicant with CreateLegalApplicantDialog and opens it in the legal applicant
 * editor. The storage node and editor input come from CreateApplicantBaseAction.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.CreateLegalApplicantDialog;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

/**
 * The Class CreateLegalApplicantAction. (controller of
 * CreateLegalApplicantDialog)
 */
public class CreateLegalApplicantAction extends CreateApplicantBaseAction {

	@Override
    public AbstractDialog getDialog() {
		return new CreateLegalApplicantDialog(shell);
	}

	@Override
    public String getEditor() {
		return "org.briravio.bissap.navigator.editors.LegalApplicantEditor";
	}

}
