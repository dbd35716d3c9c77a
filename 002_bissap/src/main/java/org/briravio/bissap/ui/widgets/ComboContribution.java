/*
 * Supplies a read-only combo for a JFace contribution manager such as a tool bar. The constructors
 * only store the id, items, optional selection listener and width, and the combo itself is built
 * when createControl runs, so getCombo returns null before that.
 */
package org.briravio.bissap.ui.widgets;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * ComboContribution that can be used in tool bar
 * 
 * 
 */
public class ComboContribution extends ControlContribution
{

    /**
     * Also shown as the combo's tooltip text.
     */
    private String id;

    /**
     * ComboField
     */
    private Combo combo;

    /**
     * Items
     */
    private String items[];

    /**
     * Listener
     */
    private SelectionListener listener;

    /**
     * Size
     */
    private int size;

    /**
     * @param id
     * @param listener
     * @param size
     * @param items
     */
    public ComboContribution(String id, SelectionListener listener, int size, String... items)
    {
        super(id);
        this.id = id;
        this.items = items;
        this.listener = listener;
        this.size = size;
    }

    /**
     * @param id
     */
    public ComboContribution(String id, String... items)
    {
        this(id, null, 0, items);
    }

    /**
     * @param id
     * @param listener
     */
    public ComboContribution(String id, SelectionListener listener, String... items)
    {
        this(id, listener, 0, items);
    }

    /**
     * @see org.eclipse.jface.action.ControlContribution#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createControl(Composite parent)
    {
        combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        // A size of 0 keeps SWT's default sizing; any other value fixes both the width hint here
        // and the width reported by computeWidth.
        if (size != 0)
        {
            GridData data = new GridData();
            data.widthHint = size;
            combo.setLayoutData(data);
        }
        combo.setItems(items);
        // Index 0 is selected first; with an empty items array SWT ignores the out-of-range index.
        combo.select(0);
        if (listener != null)
        {
            combo.addSelectionListener(listener);
        }
        combo.setToolTipText(id);
        return combo;
    }

    /**
     * @see org.eclipse.jface.action.ControlContribution#computeWidth(org.eclipse.swt.widgets.Control)
     */
    @Override
    protected int computeWidth(Control control)
    {
        // Same size rule as createControl, so the contribution and the combo's layout data agree
        // on one width.
        return size != 0 ? size : super.computeWidth(control);
    }

    public Combo getCombo()
    {
        // Null until createControl has run.
        return combo;
    }
}
