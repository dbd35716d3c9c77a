package org.briravio.bissap.ui.widgets;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.briravio.bissap.ui.utils.ComponentUtils;

/**
 * Group of 2 radio buttons.
 * 
 */
public class TrueFalseRadioGroupComponent {

	private Button trueButton;

	private Button falseButton;

	/**
	 * Create group. If header is not blank, a label as group header will be added. By default, true button is selected.
	 * 
	 * @param parent parent composite
	 * @param header label header (optional)
	 * @param trueLabel label for true option
	 * @param falseLabel label for false option
	 */
	public TrueFalseRadioGroupComponent(Composite parent, String header, String trueLabel, String falseLabel) {
		// Add header
		if (StringUtils.isNotBlank(header)) {
			// The header and buttons go straight into the parent, so the parent's layout places
			// them.
			ComponentUtils.createLabel(parent, SWT.WRAP, header);
		}

		// Create buttons
		trueButton = ComponentUtils.createButton(parent, SWT.RADIO, trueLabel);
		// True is preselected.
		trueButton.setSelection(true);
		falseButton = ComponentUtils.createButton(parent, SWT.RADIO, falseLabel);
	}

	/**
	 * @return true if true button is selected
	 */
	public boolean getSelection() {
		// Read from the false button, so this is also true when neither button is selected.
		return !falseButton.getSelection();
	}
}
