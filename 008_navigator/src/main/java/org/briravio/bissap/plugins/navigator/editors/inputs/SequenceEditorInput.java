package org.briravio.bissap.plugins.navigator.editors.inputs;

import java.util.Date;

import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Serves as Editor Input which wraps up {@link Sequence} class
 * and do the mapping of the implementation.
 * The mapping mainly happens to provide a unique way of 
 * referencing the {@link Sequence} and 
 * its UI counterpart.
 */
public final class SequenceEditorInput extends AbstractEditorInput {
	
// data structure(s)
	
	private long timestamp = new Date().getTime();
		
// constructor(s)

	/**
	 * The <code>SequenceEditorInput</code> constructor provides a unique
	 * way of referencing an individual {@link Sequence}. 
	 * @param sequence {@link Sequence} instance
	 * @param editable <code>true</code> or <code>false</code>
	 */
	public SequenceEditorInput(final Sequence sequence, final boolean editable) {
		super(sequence, I18n.SEQUENCE_EDITOR, editable);
	}

	public SequenceEditorInput(final IBissapResource sequenceUI, final Sequence sequence, final boolean editable) {
		super(sequenceUI, sequence, I18n.SEQUENCE_EDITOR, editable);
	}

	@Override
	/**
	 * Retrieves UI counter-part of {@link Sequence}
	 */
	public IBissapResource setupUIObject(ModelObject object) {
		return SequencesViewer.getInstance().getRoot().getSequence(object.getId());
	}

	@Override
	protected String setupName(final ModelObject object, final boolean editable) {
		String name = ((Sequence)object).getDecoratedName();
		if (editable) {
			return name;
		}
		return I18n.getMessage(I18n.DETAILS_HEADER, new Object[] {name});
	}

	@Override
	/**
	 * Compares two inputs by name and by the id of the wrapped {@link Sequence}.
	 * When equal, the older input takes over the tooltip of the newer one.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SequenceEditorInput) {
			SequenceEditorInput sei = ((SequenceEditorInput)obj);

			Long seiSeqId = sei.getInputObject().getId();
			Long seqId = this.getInputObject().getId();

			// Both name and id must match. Because setupName depends on the editable flag, this
			// equality can also depend on it, and getName must be non-null.
			boolean returnResult = (this.getName().equals(sei.getName()) && seiSeqId.equals(seqId));

			// Equality has a side effect: on a match, the input created earlier receives the later
			// one's tooltip. Timestamps are milliseconds at construction; on a tie, this input
			// takes the argument's tooltip.
			if(returnResult){
				if(this.getTimestamp() > sei.getTimestamp()){
					sei.setTooltip(this.getToolTipText());
				}else{
					this.setTooltip(sei.getToolTipText());
				}
			}
			return returnResult;
		}
		return false;
	}

	/**
	 * Creation time in milliseconds, used only by equals to tell which input is older.
	 */
	private long getTimestamp() {
		return timestamp ;
	}
}
