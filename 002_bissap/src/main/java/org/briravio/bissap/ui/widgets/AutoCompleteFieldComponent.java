package org.briravio.bissap.ui.widgets;

import org.eclipse.jface.fieldassist.AutoCompleteField;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.swt.widgets.Control;

/**
 * A class to store proposals of an autocomplete field 
 * 
 * 
 */
public class AutoCompleteFieldComponent extends AutoCompleteField {

	private String[] proposals;

	public AutoCompleteFieldComponent(Control control, IControlContentAdapter controlContentAdapter,
			String[] proposals) {
		super(control, controlContentAdapter,  proposals);
		// Stores the array reference, not a copy.
		this.proposals = proposals;
	}

	/**
	 * Sets the proposals of the completion field component 
	 * @param proposals
	 */
	@Override
	public void setProposals(String[] proposals) {
		// Updated before the superclass so getProposals() matches what the field offers.
		this.proposals = proposals;
		super.setProposals(proposals);
	}
	/** 
	 * @return proposals of the completion field component 
	 */
	public String[] getProposals() {
		return proposals;
	}
}
