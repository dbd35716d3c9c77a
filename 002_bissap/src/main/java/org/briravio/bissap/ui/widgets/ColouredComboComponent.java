/*
 * Wraps a ColouredCombo in the base component's composite and adds a hand-cursor tooltip icon and
 * an optional red corner marker for required fields. Label provider, content provider and
 * comparator are handed straight to the combo. Values enter through setValue, which adds an item
 * when no entry carries the given label and then shows that label. The required marker is a paint
 * listener held in a field, so repeated setRequired or setEnabled calls add, keep or remove one
 * listener at most.
 */
package org.briravio.bissap.ui.widgets;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.StringUtils;

/**
 * Widget in the composite to select an element from a coloured combo
 * 
 * 
 */
public class ColouredComboComponent extends BaseComponent
{

    protected ColouredCombo combo;

    protected Label tooltip;

    /**
     * Paint listener that draws the required marker; null whenever the marker is off, so
     * setRequired never registers it twice.
     */
    private PaintListener listener;

    public ColouredComboComponent(Composite parent, String labelValue)
    {
        this(parent, labelValue, true);
    }

    public ColouredComboComponent(Composite parent, String labelValue, boolean required)
    {
        this(parent, labelValue, SWT.BORDER | SWT.READ_ONLY | SWT.FULL_SELECTION, required);
    }

    public ColouredComboComponent(Composite parent, String labelValue, int style, boolean required)
    {
        super(parent, labelValue, required);
        combo = new ColouredCombo(composite, style);
        // Fixed colours; setRequired(false) resets the background to this same white.
        combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
        combo.setForeground(SWTResourceManager.getColor(0, 0, 0));
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        ((GridLayout)composite.getLayout()).numColumns++;
        // The hand cursor is an operating-system resource created per component; it is freed when
        // the tooltip label is disposed, and being final it can be captured by the listener below.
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
        // Runs after the combo exists, because setRequired attaches its listener to the combo.
        setRequired(required);
    }

    public void setComboWidth(int width)
    {
        GridData data = (GridData)combo.getLayoutData();
        // Only the minimum width changes; the combo still grows to fill its cell, and the new
        // minimum is read at the composite's next layout.
        data.minimumWidth = width;
    }

    public void setLabelProvider(IBaseLabelProvider labelProvider)
    {
        combo.setLabelProvider(labelProvider);
    }

    public void setContentProvider(IContentProvider provider)
    {
        combo.setContentProvider(provider);
    }

    public void setComparator(ViewerComparator comparator)
    {
        combo.setComparator(comparator);
    }

    @Override
    public String getValue()
    {
        // Blank text, including an empty selection, is reported as null rather than as an empty
        // string.
        return StringUtils.isBlank(combo.getText()) ? null : combo.getText();
    }

    /**
     * Shows label as the combo text; value is the object added when no item with that label exists
     * yet. Example: setValue("Red", redItem) with no "Red" entry calls addItem(redItem) and then
     * setText("Red"). A null value clears the selection and ignores label.
     */
    public void setValue(String label, Object value)
    {

        if (value == null)
        {
            combo.deselectAll();
        }
        else
        {
            if (!hasItem(label))
            {
                addItem(value);
            }
            combo.setText(label);
        }

    }

    public void setEnabled(boolean enabled)
    {
        combo.setEnabled(enabled);
        // Re-running setRequired with the stored flag redraws the combo when the field is
        // required, so the marker survives the state change.
        setRequired(this.required);
    }

    @Override
    public void setFocus()
    {
        combo.setFocus();

    }

    @Override
    public void setRequired(boolean required)
    {
        this.required = required;
        if (required)
        {
            if (listener == null)
            {
                listener = new PaintListener()
                {

                    @Override
                    public void paintControl(PaintEvent e)
                    {
                        // The listener expects the painted widget to be a Text; any other widget
                        // would fail this cast.
                        final Text textEl = (Text)e.widget;
                        final int bar = textEl.getVerticalBar() != null ? textEl
                            .getVerticalBar().getSize().x : 0;
                        // Width is the size minus both borders and any vertical scroll bar, so the
                        // triangle ends at the visible right edge. Example: size 200, border 1, no
                        // bar gives 198, and the polygon (198,0),(188,0),(198,10) is a right
                        // triangle with 10-pixel legs.
                        final int width = textEl.getSize().x - 2 * textEl.getBorderWidth()
                            - bar;

                        // red triangle in the top right corner marks a required field
                        e.gc.setBackground(SWTResourceManager.getColor(255, 0, 0));
                        e.gc.fillPolygon(new int[] { width, 0, width - 10, 0, width, 10 });
                    }
                };

                combo.addPaintListener(listener);
            }
            // Redraws on every required call, even when the listener was already registered.
            combo.redraw();
        }
        else if (listener != null)
        {
            combo.removePaintListener(listener);
            listener = null;
            // Restores the constructor's white background once the marker is gone.
            combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
            combo.redraw();
        }
    }

    public void addSelectionListener(SelectionListener listener)
    {
        combo.addSelectionListener(listener);
    }

    public void addModifyListener(ModifyListener listener)
    {
        combo.addModifyListener(listener);
    }

    public void setItems(Object items)
    {
        combo.setItems(items);
    }

    public String[] getItems()
    {
        return new String[0];
    }

    public void addItem(Object item)
    {
        combo.add(item);
    }

    /**
     * Matches by exact item text through indexOf; any index other than -1 means present.
     */
    public boolean hasItem(String item)
    {
        int i = combo.indexOf(item);
        if (i != -1)
            return true;
        return false;
    }

    public void removeItem(String item)
    {
        combo.remove(item);
        // Clears the selection after removal so that no other item stays selected in its place.
        combo.select(-1);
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
            // Null clears the selection through index -1 without changing the item list.
            combo.select(-1);
        }
        else
        {
            // A non-null value is shown through its toString text and also serves as the item
            // added when that text is missing.
            setValue(value.toString(), value);
        }
    }

}
