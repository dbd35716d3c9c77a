/*
 * Creates a natural applicant via CreateNaturalApplicantDialog, stores it under the applicant list
 * and opens the natural applicant editor.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.briravio.bissap.plugins.navigator.dialogs.CreateNaturalApplicantDialog;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

public class CreateNaturalApplicantAction extends CreateApplicantBaseAction {

	@Override
    public AbstractDialog getDialog() {
		return new CreateNaturalApplicantDialog(shell);
	}

	@Override
    public String getEditor() {
		return "org.briravio.bissap.navigator.editors.NaturalApplicantEditor";
	}
}
