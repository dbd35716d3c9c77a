/*
 * A labelled check box field: the inherited composite receives the check box and a hand-cursor
 * tooltip icon, and its grid gains one column. Values go in through setValue as null, a String or
 * a Boolean, and come out as "true" or "false". The selection listener is also kept in a field, so
 * that setValue can fire it when the value is set from code rather than by a click.
 */
package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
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

/**
 * The Class CheckboxComponent: a label followed by a check box.
 */
public class CheckboxComponent extends BaseComponent {

    /** The tooltip. */
    private Label tooltip;

    /** The check box. */
    private Button check;

    /** The listener. */
    private SelectionListener listener;

    /**
     * Instantiates a new checkbox component.
     * 
     * @param parent
     *            the parent
     * @param labelValue
     *            the label value
     */
    public CheckboxComponent(Composite parent, String labelValue) {
        super(parent, labelValue, false);
        check = ComponentUtils.createButton(composite, SWT.CHECK, null, new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        ((GridLayout) composite.getLayout()).numColumns++;

        // Tooltip
        final Cursor cursor = new Cursor(composite.getDisplay(), SWT.CURSOR_HAND);
        // The hand cursor belongs to this component; the dispose listener frees it together with
        // the tooltip label, as SWT cursors are not freed with the widgets that use them.
        tooltip = new Label(composite, SWT.FLAT | SWT.NO_FOCUS);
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
        return check.getSelection();
    }

    @Override
    public String getValue() {
        // Boolean.toString gives "true" or "false", which setValue reads back through
        // Boolean.parseBoolean.
        return getBooleanValue().toString();
    }

    @Override
    public void setValue(Object value, boolean fireListener, boolean resize) {
        // Null clears the check; strings go through Boolean.parseBoolean.
        if (value == null) {
            check.setSelection(false);
        } else if (value instanceof String) {
            // Any string other than "true" in any case, for example "yes" or "1", leaves the box
            // unchecked.
            check.setSelection(Boolean.parseBoolean(value.toString()));
        } else if (value instanceof Boolean) {
            check.setSelection((Boolean) value);
        } else {
            throw new IllegalArgumentException(value.getClass().getSimpleName() + " is not supported.");
        }

        // setSelection sends no selection event, so the listener is called by hand with an event
        // whose widget is the check box; only the listener last passed to addSelectionListener is
        // fired.
        if (fireListener && listener != null) {
            Event event = new Event();
            event.widget = check;
            listener.widgetSelected(new SelectionEvent(event));
        }
    }

    @Override
    public void setFocus() {
        check.setFocus();
    }

    public void setEnabled(boolean enabled) {
        check.setEnabled(enabled);
    }

    @Override
    public void setRequired(boolean required) {
        // Only the flag is stored; the check box itself is not changed.
        this.required = required;
    }

    /**
     * Adds the selection listener.
     * 
     * @param listener
     *            the listener
     */
    public void addSelectionListener(SelectionListener listener) {
        // Each call replaces the listener that setValue fires, while the check box keeps every
        // listener added, so all of them still get user clicks.
        this.listener = listener;
        check.addSelectionListener(listener);
    }

    @Override
    public void setTooltip(String text) {
        tooltip.setToolTipText(text);
    }

}
