package org.briravio.bissap.plugins.navigator.editors.inputs;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link PriorityClaim} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link PriorityClaim} and 
 * its UI counterpart.
 */
public final class PriorityClaimEditorInput extends AbstractEditorInput {
		
// constructor(s)
	
	/**
	 * The <code>PriorityClaimEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link PriorityClaim}. 
	 * @param claim {@link PriorityClaim} instance
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public PriorityClaimEditorInput(final PriorityClaim claim, final boolean editable) {
		// I18n.CLAIM_EDITOR goes to the superclass as the tooltip.
		super(claim, I18n.CLAIM_EDITOR, editable);
	}

	@Override
	/**
	 * Retrieves UI counter-part of {@link PriorityClaim},
	 * chosen by the kind of the claim.
	 */
	public IBissapResource setupUIObject(ModelObject object) {
		PriorityClaimKind claimKind = ((PriorityClaim) object).getClaimKind();
		Long id = object.getId();
		// A claim with no kind still gets a delegate, under its own key.
		if (claimKind == null) {
			return UIDelegateHelper.getInstance().getUIObject(
					new UIDelegateKey(IBissapResource.UNKNOWN_PRIORITY_CLAIM, id));
		} else if (PriorityClaimKind.INTERNATIONAL.equal(claimKind)) {
			return UIDelegateHelper.getInstance().getUIObject(
					new UIDelegateKey(IBissapResource.INTERNATIONAL_PRIORITY_CLAIM, id));
		} else if (PriorityClaimKind.REGIONAL.equal(claimKind)) {
			return UIDelegateHelper.getInstance().getUIObject(
					new UIDelegateKey(IBissapResource.REGIONAL_PRIORITY_CLAIM, id));
		} else if (PriorityClaimKind.NATIONAL.equal(claimKind)) {
			return UIDelegateHelper.getInstance().getUIObject(
					new UIDelegateKey(IBissapResource.NATIONAL_PRIORITY_CLAIM, id));
		}
		// A kind outside these three yields no UI object.
		return null;
	}

	/**
	 * Editable inputs get the decorated name; read-only ones get it wrapped in DETAILS_HEADER.
	 */
	@Override
	protected String setupName(final ModelObject object, final boolean editable) {
		String name = ((PriorityClaim)object).getDecoratedName();
		if (editable) {
			return name;
		}
		return I18n.getMessage(I18n.DETAILS_HEADER, new Object[] {name});
	}

	@Override
	/**
	 * Compares two inputs by the id of the wrapped {@link PriorityClaim}.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof PriorityClaimEditorInput) {
			// Compared by id only; the claim kind and the editable flag play no part.
			return (this.getInputObject().getId().equals(
					((PriorityClaimEditorInput)obj).getInputObject().getId()));
		}
		return false;
	}	

}
