package org.briravio.bissap.plugins.navigator.editors.inputs;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link Applicant} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link Applicant} and 
 * its UI counterpart.
 */
public final class ApplicantEditorInput extends AbstractEditorInput {
	
// constructor(s)
	
	/**
	 * The <code>ApplicantEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link Applicant}. 
	 * @param applicant {@link Applicant} instance
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public ApplicantEditorInput(final Applicant applicant, final boolean editable) {
		// I18n.APPLICANT_EDITOR goes to the superclass as the tooltip.
		super(applicant, I18n.APPLICANT_EDITOR, editable);
	}

	@Override
	/**
	 * Retrieves UI counter-part of {@link Applicant}
	 */
	public IBissapResource setupUIObject(ModelObject object) {
		return UIDelegateHelper.getInstance(
				).getUIObject(new UIDelegateKey(IBissapResource.APPLICANT, object.getId()));
	}

	/**
	 * Editable inputs get the decorated name alone; read-only ones get it wrapped in the
	 * DETAILS_HEADER message.
	 */
	@Override
	protected String setupName(final ModelObject object, final boolean editable) {
		String name = ((Applicant)object).getDecoratedName();
		if (editable) {
			return name;
		}
		return I18n.getMessage(I18n.DETAILS_HEADER, new Object[] {name});
	}

	@Override
	/**
	 * Compares two inputs by the id of the wrapped {@link Applicant}.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ApplicantEditorInput) {
			// Only ids count: two inputs holding different Applicant instances with the same id
			// are equal, and the editable flag is ignored. This input's id must be non-null.
			return (this.getInputObject().getId().equals(
					((ApplicantEditorInput)obj).getInputObject().getId()));
		}
		return false;
	}	

}
