/*
 * Builds a labelled read-only drop-down whose first entry "---" stands for no selection, followed
 * by the caller's strings, plus a hand-cursor tooltip icon and an optional red required marker.
 * getValue maps the placeholder and blank text back to null, while setValue adds an unknown label
 * before showing it. The required marker is one paint listener kept in a field, added or removed
 * by setRequired; setEnabled re-runs setRequired with the stored flag. Items can be replaced,
 * added with optional sorting, searched, selected and removed by their text.
 */
package org.briravio.bissap.ui.widgets;

import java.util.Arrays;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.utils.StringUtils;

/**
 * Widget in the composite to select an element from a combo
 * 
 * 
 */
public class ComboComponent extends BaseComponent
{

    protected Combo combo;

    protected Label tooltip;

    /**
     * Marker paint listener; null while the field is not required, so it is never added twice.
     */
    private PaintListener listener;

    /**
     * Default constructor
     * 
     * @param parent
     */
    public ComboComponent(Composite parent, String labelValue)
    {
        // No elements, no preselection and not required: the combo holds only the placeholder.
        this(parent, labelValue, new String[0], -1, false);
    }

    /**
     * Default constructor
     * 
     * @param parent
     */
    public ComboComponent(Composite parent, String labelValue, boolean required)
    {
        this(parent, labelValue, new String[0], -1, required);
    }

    /**
     * Constructs the component with the specified table data
     * 
     * @param parent
     * @param elements
     */
    public ComboComponent(Composite parent, String labelValue, String[] elements)
    {
        this(parent, labelValue, elements, -1, false);
    }

    public ComboComponent(Composite parent, String labelValue, String[] elements, boolean required)
    {
        this(parent, labelValue, elements, -1, required);
    }

    /**
     * Constructs the component with the specified table data
     * 
     * @param parent
     * @param elements
     * @param selectedIndex the index of the item to select
     */
    public ComboComponent(Composite parent, String labelValue, int style, String[] elements,
        int selectedIndex, boolean required)
    {
        super(parent, labelValue, required);

        // the first entry stands for "no selection"
        String[] items = new String[elements.length + 1];
        items[0] = "---";
        // Shifts each element up by one slot: elements {"A","B"} become {"---","A","B"}.
        for (int i = 1; i < items.length; i++)
        {
            items[i] = elements[i - 1];
        }

        combo = ComponentUtils.createCombo(composite, style, new GridData(SWT.FILL, SWT.CENTER, true, false), items,
            selectedIndex);
        combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
        combo.setForeground(SWTResourceManager.getColor(0, 0, 0));
        // With no requested index the placeholder at index 0 is selected, so getValue starts out
        // as null.
        if (selectedIndex == -1)
        {
            combo.select(0);
        }
        // The minimum is half the combo's preferred width for its current items, so the grid can
        // shrink it to that size but not below.
        setComboMinWidth(combo.computeSize(SWT.DEFAULT, SWT.DEFAULT).x / 2);

        // Needs the combo, so it comes only after the combo has been created.
        setRequired(required);
        ((GridLayout)composite.getLayout()).numColumns++;
        // The cursor is freed when the tooltip label is disposed, which ties its lifetime to this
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
     * Constructs the component with the specified table data
     * 
     * @param parent
     * @param elements
     * @param selectedIndex the index of the item to select
     */
    public ComboComponent(Composite parent, String labelValue, String[] elements,
        int selectedIndex, boolean required)
    {
        this(parent, labelValue, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY, elements, selectedIndex, required);
    }

    public void setComboMinWidth(int width)
    {
        GridData data = (GridData)combo.getLayoutData();
        data.minimumWidth = width;
    }

    @Override
    public String getValue()
    {
        // Both blank text and the placeholder "---" count as no value and yield null.
        return (StringUtils.isBlank(combo.getText()) || combo.getText().equals("---")) ? null
            : combo.getText();
    }

    /**
     * Null clears the selection; otherwise a missing text is appended unsorted and then shown. A
     * read-only SWT combo ignores setText for a string that is not in its list, which is why the
     * item is added first.
     */
    @Override
    public void setValue(Object label, boolean fireListener, boolean resize)
    {
        if (label == null)
        {
            combo.deselectAll();
        }
        else
        {
            String labelStr = label.toString();
            if (!hasItem(labelStr))
            {
                addItem(labelStr, false);
            }
            combo.setText(labelStr);
        }

    }

    public void setEnabled(boolean enabled)
    {
        combo.setEnabled(enabled);
        // Reapplies the stored required flag after the enabled state changes.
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
                        final Combo textEl = (Combo)e.widget;
                        // Example: a combo 150 pixels wide gives 128, so the polygon
                        // (128,2),(118,2),(128,12) fills a right triangle with 10-pixel legs, 2
                        // pixels below the top.
                        final int width = textEl.getSize().x - 22;

                        // red triangle left of the drop-down button marks a required field
                        e.gc.setBackground(SWTResourceManager.getColor(255, 0, 0));
                        e.gc.fillPolygon(new int[] { width, 2, width - 10, 2, width, 12 });
                    }
                };

                combo.addPaintListener(listener);
                // Redraws only when the listener is newly added; a repeat call with required true
                // changes nothing.
                combo.redraw();
            }
        }
        else if (listener != null)
        {
            combo.removePaintListener(listener);
            listener = null;
            // Restores the constructor's white background once the marker is removed.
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

    public void setItems(String[] items)
    {
        // Replaces the whole list; the "---" placeholder remains only if the caller includes it,
        // and getValue's mapping of it to null depends on that.
        combo.setItems(items);
    }

    public String[] getItems()
    {
        return combo.getItems();
    }

    /**
     * With sort set, the whole list, placeholder included, is resorted in natural String order;
     * "---" stays first only while every other item sorts after it, as texts starting with a
     * letter or digit do. Example: {"---","b","a"} becomes {"---","a","b"}.
     */
    public void addItem(String item, boolean sort)
    {
        combo.add(item);
        if (sort)
        {
            String[] items = combo.getItems();
            Arrays.sort(items);
            combo.setItems(items);
        }
    }

    public boolean hasItem(String item)
    {
        // Matches the exact item text; any index other than -1 means present.
        int i = combo.indexOf(item);
        if (i != -1)
            return true;
        return false;
    }

    public void selectItem(String item)
    {
        // Blank or unknown texts leave the current selection unchanged.
        if (StringUtils.isNotBlank(item))
        {
            int i = combo.indexOf(item);
            if (i > -1)
                combo.select(i);
        }
    }

    public void removeItem(String item)
    {
        // Removes the first item with this text; SWT throws IllegalArgumentException when no item
        // matches.
        combo.remove(item);
    }

    @Override
    public void setTooltip(String text)
    {
        tooltip.setToolTipText(text);
    }

}
