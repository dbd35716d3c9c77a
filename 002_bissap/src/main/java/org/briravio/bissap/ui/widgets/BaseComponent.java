package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.utils.StringUtils;

/**
 * A base compound component with a list of widgets preceded by a label.
 */
public abstract class BaseComponent {
	/** Label of this component */
	protected Label label;
	/** Component composite */
	protected Composite composite;
	/** true if the widget is required */
	protected boolean required = false;
	// The max length of this widget
	protected int maxLength = 260;

	/**
	 * Default constructor
	 */
	public BaseComponent() {
	}

	/**
	 * Constructor creating the composite and its label
	 * 
	 * @param parent
	 * @param labelValue
	 * @param required
	 */
	public BaseComponent(Composite parent, String labelValue, boolean required) {
		// The default constructor leaves composite null, so layout, visibility and span methods
		// need this constructor.
		composite = new Composite(parent, SWT.NONE);

		// Two columns hold the label and one widget. Subclasses add a column for each further
		// widget.
		GridLayout layout = new GridLayout(2, false);
		layout.marginLeft = 10;
		layout.marginRight = 30;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));
		// With a null labelValue the label stays null, and setLabelWidth() and getName() then
		// throw a NullPointerException.
		if (labelValue != null) {
			label = ComponentUtils.createLabel(composite, labelValue, new GridData(SWT.FILL,
					SWT.CENTER, true, false));
		}
	}

	/**
	 * Set the number of lines occupied by this widget
	 * 
	 * @param rowspan
	 */
	public void setRowspan(int rowspan) {
		getLayoutData().verticalSpan = rowspan;
	}

	/**
	 * Gets the layout data
	 * 
	 * @return the layout data
	 */
	public GridData getLayoutData() {
		return (GridData) composite.getLayoutData();
	}

	/**
	 * Get the layout
	 * 
	 * @return the layout
	 */
	public GridLayout getLayout() {
		return (GridLayout) composite.getLayout();
	}

	/**
	 * Define the number of columns occupied by this widget
	 * 
	 * @param colspan
	 */
	public void setColspan(int colspan) {
		getLayoutData().horizontalSpan = colspan;
	}

	/**
	 * Sets the label width
	 * 
	 * @param width
	 */
	public void setLabelWidth(int width) {
		GridData layoutData = (GridData) label.getLayoutData();
		layoutData.minimumWidth = width;
	}

	/**
	 * Sets whether the component is required
	 * 
	 * @param required
	 *            true if this field cannot be null
	 */
	public abstract void setRequired(boolean required);

	/**
	 * Gets the label of the component
	 * 
	 * @return the label
	 */
	public Label getLabel() {
		return label;
	}

	/**
	 * Gets the name of the component
	 * 
	 * @return
	 */
	public String getName() {
		return label.getText();
	}

	/**
	 * Clears the value of the component
	 */
	public void clear() {
		// Null is the cleared value for every subclass.
		setValue(null, true, true);
	}

	/**
	 * Sets the tooltip
	 * 
	 * @param text
	 */
	public abstract void setTooltip(String text);

	/**
	 * Sets the value of the component
	 * 
	 * @param value
	 * @param fireListener
	 * @param resize
	 */
	public abstract void setValue(Object value, boolean fireListener, boolean resize);

	/**
	 * Sets visible
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		composite.setVisible(visible);
	}

	/**
	 * Redefines the isVisible method
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return composite.isVisible();
	}

	/**
	 * Indicates if the widget is required
	 * 
	 * @return <code>true</code> means that the widget is required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Validates the component against its requirements
	 * 
	 * @return 0 if valid OK, 1 if necessity test is wrong, 2 if validity test is wrong
	 */
	public int validate() {
		int result = 0;
		String value = getValue();
		// A required blank value gives 1. Otherwise any non-blank value longer than maxLength
		// gives 2. Example: with maxLength 260, a 261-character value gives 2.
		if (required) {
			if (StringUtils.isBlank(value)) {
				result = 1;
			} else if (value.length() > maxLength) {
				result = 2;
			}
		} else {
			if (StringUtils.isNotBlank(value) && value.length() > maxLength) {
				result = 2;
			}
		}
		return result;
	}

	/**
	 * Sets the max length of the component
	 * 
	 * @param maxLength
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Gets the max length for this component
	 * 
	 * @return the maxLength
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * Returns the text of the component
	 * 
	 * @return the text
	 */
	public abstract String getValue();

	/**
	 * Sets the focus on the component
	 */
	public abstract void setFocus();

}
