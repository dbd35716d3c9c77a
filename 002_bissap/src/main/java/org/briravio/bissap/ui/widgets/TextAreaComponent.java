package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;

/**
 * TextArea.
 * 
 */
public class TextAreaComponent extends TextComponent {

	/**
	 * Default constructor.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 */
	public TextAreaComponent(Composite parent, String labelValue) {
		this(parent, labelValue, null, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param required required
	 */
	public TextAreaComponent(Composite parent, String labelValue, boolean required) {
		this(parent, labelValue, null, required);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param labelValue
	 * @param required
	 * @param reversed
	 */
	public TextAreaComponent(Composite parent, String labelValue, boolean required, boolean reversed) {
		this(parent, labelValue, null, required, reversed);
	}

	/**
	 * Constructor with initial value.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param textValue initial value
	 */
	public TextAreaComponent(Composite parent, String labelValue, String textValue) {
		this(parent, labelValue, textValue, false, false);
	}

	/**
	 * Constructor with initial value & required.
	 * 
	 * @param parent parent composite
	 * @param labelValue label text
	 * @param textValue initial value
	 * @param required required
	 */
	public TextAreaComponent(Composite parent, String labelValue, String textValue, boolean required) {
		this(parent, labelValue, textValue, required, false);
	}

	public TextAreaComponent(Composite parent, String labelValue, String textValue, boolean required, boolean reversed) {
		// When reversed, the label text is held back from the base constructor, which then creates
		// no text or tooltip, so this constructor builds them itself.
		super(parent, reversed ? null : labelValue, textValue, required);

		if (reversed) {
			// Change parent layout
			getLayout().numColumns = 1;

			// Label/tooltip
			Composite c = new Composite(composite, SWT.NONE);
			GridLayout layout = new GridLayout(2, false);
			c.setLayout(layout);

			// Label
			label = ComponentUtils.createLabel(c, labelValue + ":", new GridData(SWT.FILL, SWT.CENTER, true, false));

			// Tooltip
			final Cursor cursor = new Cursor(composite.getDisplay(), SWT.CURSOR_HAND);
			tooltip = new Label(c, SWT.FLAT | SWT.NO_FOCUS);
			tooltip.setCursor(cursor);
			tooltip.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOOLTIP));
			// The hand cursor is an OS resource and is released together with the tooltip label
			// that uses it.
			tooltip.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					cursor.dispose();
				}
			});
			
			text = ComponentUtils.createText(composite, getStyle(), textValue, new GridData(SWT.FILL, SWT.CENTER, true, true));
			// Must follow the creation of text, because setRequired attaches its paint listener to
			// the text widget.
			setRequired(required);
		}
	}

	/**
	 * Set text height to display.
	 * 
	 * @param height height (in pixels)
	 */
	public void setTextHeight(int height) {
		// Expects GridData on the text; after setLayoutData with another type this cast fails.
		GridData layoutData = (GridData) text.getLayoutData();
		layoutData.minimumHeight = height;
	}

	@Override
	protected int getStyle() {
		// MULTI with WRAP and V_SCROLL; the vertical bar width is subtracted when placing the
		// required marker.
		return SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI;
	}

	/**
	 * Replaces the text's layout data, not this component's, so the width and height setters then
	 * work on the new object.
	 */
	public void setLayoutData(Object layoutData){
		text.setLayoutData(layoutData);
	}
}
