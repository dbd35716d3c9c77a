package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * TextField.
 * 
 */
public class TextFieldComponent extends TextComponent {

	/**
	 * Default constructor.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 */
	public TextFieldComponent(Composite parent, String labelValue) {
		this(parent, labelValue, null, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param required required
	 */
	public TextFieldComponent(Composite parent, String labelValue, boolean required) {
		this(parent, labelValue, null, required);
	}

	/**
	 * Constructor with initial value.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param textValue initial value
	 */
	public TextFieldComponent(Composite parent, String labelValue, String textValue) {
		this(parent, labelValue, textValue, false);
	}

	/**
	 * Constructor with initial value & required.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param textValue initial value
	 * @param required required
	 */
	public TextFieldComponent(Composite parent, String labelValue, String textValue, boolean required) {
		// Every constructor ends here; unlike the text area, a field has no reversed layout.
		super(parent, labelValue, textValue, required);
	}

	@Override
	protected int getStyle() {
		// Single-line with a border and no vertical bar, so the marker is placed at the full inner
		// width.
		return SWT.BORDER;
	}
}
