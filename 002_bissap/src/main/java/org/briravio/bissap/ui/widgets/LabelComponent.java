/*
 * Shows a fixed text in a label beside the field's caption, together with a hand-cursor tooltip
 * icon, acting as a read-only field. Its value is the label's text: setValue replaces it and
 * getValue returns it. Null is rejected both at construction and in setValue, and setRequired does
 * nothing, so no required marker is drawn.
 */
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
 * unconfigures Label in the composite to define a default value for some fields
 * 
 * 
 */
public class LabelComponent extends BaseComponent
{
    /**
     * Label to display
     */
    private Label additionalLabel;

    /**
     * Tooltip icon label; its hover text comes from setTooltip.
     */
    private Label tooltip;

    /**
     * Default constructor
     * 
     * @param parent
     * @param labelName
     * @param additionalLabelValue
     */
    public LabelComponent(final Composite parent, final String labelName,
        final String additionalLabelValue)
    {
        super(parent, labelName, false);

        // The check runs after the base constructor, so the caption is already in the composite
        // when the exception is thrown.
        if (additionalLabelValue == null)
        {
            throw new NullPointerException("additionalLabel value is missing!!!");
        }
        additionalLabel = ComponentUtils.createLabel(composite, SWT.NONE, additionalLabelValue, new GridData(
            SWT.FILL, SWT.CENTER, true, false));
        ((GridLayout)composite.getLayout()).numColumns++;
        // The cursor is freed when the tooltip label is disposed, tying its lifetime to this
        // component.
        final Cursor cursor = new Cursor(composite.getDisplay(), SWT.CURSOR_HAND);
        tooltip = new Label(composite, SWT.FLAT | SWT.NO_FOCUS);
        tooltip.setCursor(cursor);
        tooltip.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOOLTIP));
        tooltip.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                cursor.dispose();
            }
        });
    }

    /**
     * Empty body: the flag is not even stored here.
     */
    @Override
    public void setRequired(boolean required)
    {
    }

    @Override
    public void setTooltip(String text)
    {
        tooltip.setToolTipText(text);
    }

    @Override
    public void setValue(Object value, boolean fireListener, boolean resize)
    {
        if (value == null)
        {
            throw new NullPointerException("value is not set!!!");
        }
        // Any non-null value is shown through its toString text.
        additionalLabel.setText(value.toString());
    }

    @Override
    public String getValue()
    {
        // Returns the shown text as it is, without mapping empty text to null.
        return additionalLabel.getText();
    }

    @Override
    public void setFocus()
    {
        additionalLabel.setFocus();
    }
}
