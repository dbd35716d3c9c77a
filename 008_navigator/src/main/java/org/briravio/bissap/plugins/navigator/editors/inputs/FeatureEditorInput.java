package org.briravio.bissap.plugins.navigator.editors.inputs;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link Feature} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link Feature} and 
 * its UI counterpart {@link FeatureUI}.
 */
public final class FeatureEditorInput extends AbstractEditorInput {
	
// constructor(s)

	/**
	 * The <code>FeatureEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link Feature}. 
	 * @param feature {@link Feature} instance
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public FeatureEditorInput(final Feature feature, final boolean editable) {
		// I18n.FEATURE_EDITOR goes to the superclass as the tooltip.
		super(feature, I18n.FEATURE_EDITOR, editable);
	}

	public FeatureEditorInput(final FeatureUI featureUIResource, final Feature feature, final boolean editable) {
		super(featureUIResource,feature, I18n.FEATURE_EDITOR, editable);
	}
	
	/**
	 * Returns the sequence number which is associated with the {@link Feature}
	 * @return sequence number as {@link Long} value
	 */
	public Long getSequenceNumber() {
		// The Sequence sits two levels above the feature's UI node; the cast fails if that
		// grandparent wraps anything else.
		return ((Sequence) this.getUIObject().getParent().getParent().getObject()).getSequenceNumber();
	}
	
	@Override
	/**
	 * Retrieves UI counter-part of {@link Feature}
	 * See {@link FeatureUI}
	 */
	protected IBissapResource setupUIObject(ModelObject modelObject) {
		// Features are found by id in the sequences viewer tree, not through a UIDelegateKey.
		return SequencesViewer.getInstance().getRoot().getFeatureUI(modelObject.getId());
	}

	@Override
	protected String setupName(final ModelObject object, final boolean editable) {
		StringBuilder nameBuilder = new StringBuilder();
		// This reads the UI object, which must already be resolved. There is no separator after
		// the bracket: sequence 5 and name "CDS" give "[Seq: 5]CDS".
		String seqNumber = "[Seq: " + ((Sequence)this.getUIObject().getParent().getParent().getObject()).getSequenceNumber() +"]";
		
		nameBuilder.append(seqNumber);
		String name = ((Feature)object).getDecoratedName();
		nameBuilder.append(name);
		
		String finalName = nameBuilder.toString();
		if (editable) {
			return finalName;
		}
		return I18n.getMessage(I18n.DETAILS_HEADER, new Object[] {finalName});
	}

	@Override
	/**
	 * Compares two inputs by the id of the wrapped {@link Feature}.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof FeatureEditorInput) {
			// Id only, so read-only and editable inputs for one feature compare equal.
			return (this.getInputObject().getId().equals(
					((FeatureEditorInput)obj).getInputObject().getId()));
		}
		return false;
	}	

}
