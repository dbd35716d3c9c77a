package org.briravio.bissap.plugins.navigator.editors.inputs;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationUI;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link SequenceReference} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link SequenceReference} and 
 * its UI counterpart {@link PublicationUI}.
 */
public final class PublicationEditorInput extends AbstractEditorInput {
	
// constructor(s)

	/**
	 * The <code>PublicationEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link SequenceReference}. 
	 * @param sequencePublication {@link SequenceReference} instance
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public PublicationEditorInput(final SequenceReference sequencePublication, final boolean editable) {
		super(sequencePublication, I18n.FEATURE_EDITOR, editable);
	}

	public PublicationEditorInput(final PublicationUI publicationUIResource, final SequenceReference sequencePublication, final boolean editable) {
		super(publicationUIResource, sequencePublication, I18n.FEATURE_EDITOR, editable);
	}
	
	/**
	 * Returns the sequence number which is associated with the {@link SequenceReference}
	 * @return sequence number as {@link Long} value
	 */
	public Long getSequenceNumber() {
		// The Sequence sits two levels above the publication's UI node; the cast fails if that
		// grandparent holds another type.
		return ((Sequence) this.getUIObject().getParent().getParent().getObject()).getSequenceNumber();
	}
	
	@Override
	/**
	 * Retrieves UI counter-part of {@link SequenceReference}
	 * See {@link PublicationUI}
	 */
	protected IBissapResource setupUIObject(ModelObject modelObject) {
		// Publications are found by id in the sequences viewer tree, not through a UIDelegateKey.
		return SequencesViewer.getInstance().getRoot().getPublicationUI(modelObject.getId());
	}

	@Override
	protected String setupName(final ModelObject object, final boolean editable) {
		StringBuilder nameBuilder = new StringBuilder();
		// This reads the UI object, so it must be resolved before the name is built. Sequence 12
		// and name "Pub" give "[Seq: 12]Pub", with no space after the bracket.
		String seqNumber = "[Seq: " + ((Sequence)this.getUIObject().getParent().getParent().getObject()).getSequenceNumber() +"]";
		
		nameBuilder.append(seqNumber);
		String name = ((SequenceReference)object).getDecoratedName();
		nameBuilder.append(name);
		
		String finalName = nameBuilder.toString();
		// Read-only inputs wrap the prefixed name in DETAILS_HEADER, so the sequence tag appears
		// in both modes.
		if (editable) {
			return finalName;
		}
		return I18n.getMessage(I18n.DETAILS_HEADER, new Object[] {finalName});
	}

	@Override
	/**
	 * Compares two inputs by the id of the wrapped {@link SequenceReference}.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof PublicationEditorInput) {
			// Id only: the editable flag is ignored, and a null argument gives false.
			return (this.getInputObject().getId().equals(
					((PublicationEditorInput)obj).getInputObject().getId()));
		}
		return false;
	}	

}
