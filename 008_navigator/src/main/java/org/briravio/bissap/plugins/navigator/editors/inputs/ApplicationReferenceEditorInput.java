package org.briravio.bissap.plugins.navigator.editors.inputs;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link ApplicationReference} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link ApplicationReference} and 
 * its UI counterpart.
 */
public final class ApplicationReferenceEditorInput extends AbstractEditorInput {
		
// constructor(s)
	
	/**
	 * The <code>ApplicationReferenceEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link ApplicationReference}. 
	 * @param reference {@link ApplicationReference} instance
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public ApplicationReferenceEditorInput(final ApplicationReference reference, final boolean editable) {
		// I18n.REFERENCE_EDITOR goes to the superclass as the tooltip.
		super(reference, I18n.REFERENCE_EDITOR, editable);
	}

	@Override
	/**
	 * Retrieves UI counter-part of {@link ApplicationReference}
	 */
	public IBissapResource setupUIObject(ModelObject object) {
		return UIDelegateHelper.getInstance(
					).getUIObject(new UIDelegateKey(IBissapResource.APPLICATION_REFERENCE, object.getId()));
	}

	/**
	 * Editable inputs get the decorated name alone; read-only ones get it inside the
	 * DETAILS_HEADER message, so the two modes give different names for one reference.
	 */
	@Override
	protected String setupName(final ModelObject object, final boolean editable) {
		String name = ((ApplicationReference)object).getDecoratedName();
		if (editable) {
			return name;
		}
		return I18n.getMessage(I18n.DETAILS_HEADER, new Object[] {name});
	}

	@Override
	/**
	 * Compares two inputs by the id of the wrapped {@link ApplicationReference}.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ApplicationReferenceEditorInput) {
			// Equality rests on the id alone, ignoring the editable flag and instance identity. A
			// null or other-typed argument yields false, and this input's id must be non-null.
			return (this.getInputObject().getId().equals(
					((ApplicationReferenceEditorInput)obj).getInputObject().getId()));
		}
		return false;
	}	

}
