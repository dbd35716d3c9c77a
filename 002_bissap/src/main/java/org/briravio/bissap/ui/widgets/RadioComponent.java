package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.SWTResourceManager;

/**
 * The Class RadioComponent.
 */
public class RadioComponent extends BaseComponent {
    
    /** The tooltip. */
    private Label tooltip;
    
    /** The radio. */
    private Button radio;
    
    /** The listener. */
    private SelectionListener listener;

    /**
     * Instantiates a new radio component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     */
    public RadioComponent(Composite parent, String labelValue) {
        this(parent, labelValue, false, false);
    }

    /**
     * Instantiates a new radio component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     * @param reversed
     *            the reversed
     */
    public RadioComponent(Composite parent, String labelValue, boolean reversed) {
        this(parent, labelValue, false, reversed);
    }

    /**
     * Instantiates a new radio component.
     * @param parent the parent
     * @param labelValue the label value
     * @param gridData the grid data
     * @param reversed the reversed
     */
    public RadioComponent(Composite parent, String labelValue, GridData gridData, boolean reversed) {
        this(parent, labelValue, gridData, false, reversed);
    }
    
    /**
     * Instantiates a new radio component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     * @param required
     *            the required
     * @param reversed
     *            the reversed
     */
    public RadioComponent(Composite parent, String labelValue, boolean required, boolean reversed) {
        this(parent, labelValue, new GridData(67108864, 16777216, true, false), required, reversed);
    }

    /**
     * Instantiates a new radio component.
     * @param parent the parent
     * @param labelValue the label value
     * @param gridData the grid data
     * @param required the required
     * @param reversed the reversed
     */
    public RadioComponent(Composite parent, String labelValue, GridData gridData, boolean required, boolean reversed) {
        // When reversed, the label passed to super is suppressed and a label is created after the
        // radio instead, so the text sits to its right.
        super(parent, reversed ? null : labelValue, required);
        radio = ComponentUtils.createButton(composite, 16, null, gridData);
        if (reversed) {
            label = ComponentUtils.createLabel(composite, labelValue, new GridData(4, 16777216, true, false));
        }
        setRequired(required);
        ((GridLayout) composite.getLayout()).numColumns++;

        // Tooltip
        final Cursor cursor = new Cursor(composite.getDisplay(), 21);
        // This icon fills the column added to the grid layout just above. Its cursor is an
        // operating system resource that garbage collection does not free, so it is disposed
        // together with the label.
        tooltip = new Label(composite, 8912896);
        tooltip.setCursor(cursor);
        tooltip.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOOLTIP));
        tooltip.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                cursor.dispose();
            }
        });
    }

    /**
     * Gets the boolean value.
     * 
     * @return the boolean value
     */
    public Boolean getBooleanValue() {
        return radio.getSelection();
    }

    @Override
    public String getValue() {
        // Always "true" or "false", never null.
        return getBooleanValue().toString();
    }

    @Override
    public void setValue(Object value, boolean fireListener, boolean resize) {
        // Null clears the selection. Strings go through Boolean.parseBoolean, so anything other
        // than "true" (ignoring case) clears it. Other types throw IllegalArgumentException.
        if (value == null) {
            radio.setSelection(false);
        } else if (value instanceof String) {
            radio.setSelection(Boolean.parseBoolean(value.toString()));
        } else if (value instanceof Boolean) {
            radio.setSelection((Boolean) value);
        } else {
            throw new IllegalArgumentException(value.getClass().getSimpleName() + " is not supported.");
        }

        // Button.setSelection sends no selection event, so the stored listener is called by hand.
        if (fireListener && listener != null) {
            Event event = new Event();
            event.widget = radio;
            listener.widgetSelected(new SelectionEvent(event));
        }
    }

    @Override
    public void setFocus() {
        radio.setFocus();
    }

    public void setEnabled(boolean enabled) {
        radio.setEnabled(enabled);
        // update the required status
        this.setRequired(required);
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
        // The foreground is reset to black whatever the required flag is.
        radio.setForeground(SWTResourceManager.getColor(0, 0, 0));
    }

    /**
     * Sets the check width.
     * 
     * @param width
     *            the new check width
     */
    public void setCheckWidth(int width) {
        GridData layoutData = (GridData) radio.getLayoutData();
        // This changes the existing GridData in place; it takes effect when the parent composite
        // is next laid out.
        layoutData.minimumWidth = width;
    }

    /**
     * Adds the selection listener.
     * 
     * @param listener
     *            the listener
     */
    public void addSelectionListener(SelectionListener listener) {
        // Only the most recent listener is kept for setValue to call; earlier ones stay attached
        // to the button and still receive user clicks.
        this.listener = listener;
        radio.addSelectionListener(listener);
    }

    @Override
    public void setTooltip(String text) {
        tooltip.setToolTipText(text);
    }

}
