package org.briravio.bissap.ui.widgets;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A read-only combo whose drop-down list is a table viewer, so that its label provider can give
 * each item its own colours. The selected item is the selection of that table and its label is
 * shown in the text field.
 */
public class ColouredCombo extends Composite {

	/** Most items shown at once in the drop-down list */
	private static final int VISIBLE_ITEMS = 10;

	private Text text;

	private Button arrow;

	private Shell popup;

	private Table table;

	private TableViewer viewer;

	/**
	 * @param parent
	 * @param style
	 *            SWT.BORDER goes to the combo, SWT.FULL_SELECTION to its list
	 */
	public ColouredCombo(Composite parent, int style) {
		super(parent, style & SWT.BORDER);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);

		text = new Text(this, SWT.SINGLE | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));

		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		table = new Table(popup, SWT.SINGLE | SWT.V_SCROLL | (style & SWT.FULL_SELECTION));
		viewer = new TableViewer(table);

		Listener dropDown = new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (popup.isVisible()) {
					hidePopup();
				} else {
					showPopup();
				}
			}
		};
		arrow.addListener(SWT.Selection, dropDown);
		text.addListener(SWT.MouseDown, dropDown);

		Listener pick = new Listener() {
			@Override
			public void handleEvent(Event event) {
				hidePopup();
				Event selection = new Event();
				selection.widget = ColouredCombo.this;
				notifyListeners(SWT.Selection, selection);
			}
		};
		table.addListener(SWT.MouseUp, pick);
		table.addListener(SWT.DefaultSelection, pick);
		popup.addListener(SWT.Deactivate, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// A click on the combo itself is left to the drop-down listener, which closes it.
				if (!getClientArea().contains(toControl(getDisplay().getCursorLocation()))) {
					hidePopup();
				}
			}
		});
		addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				popup.dispose();
			}
		});
	}

	/** Like a combo, wide enough for its longest item. */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		if (wHint == SWT.DEFAULT) {
			GC gc = new GC(text);
			int widest = 0;
			for (TableItem item : table.getItems()) {
				widest = Math.max(widest, gc.textExtent(item.getText()).x);
			}
			gc.dispose();
			int itemsWidth = text.computeTrim(0, 0, widest, 0).width + arrow.computeSize(SWT.DEFAULT, SWT.DEFAULT).x
					+ 2 * getBorderWidth();
			size.x = Math.max(size.x, itemsWidth);
		}
		return size;
	}

	private void showPopup() {
		int width = getSize().x;
		int height = table.getItemHeight() * Math.max(1, Math.min(table.getItemCount(), VISIBLE_ITEMS));
		Point location = toDisplay(0, getSize().y);
		popup.setBounds(location.x, location.y, width, height + 2 * table.getBorderWidth());
		if (table.getSelectionIndex() != -1) {
			table.showSelection();
		}
		popup.setVisible(true);
		table.setFocus();
	}

	private void hidePopup() {
		popup.setVisible(false);
		updateText();
	}

	/** Shows the label of the selected item, or nothing */
	private void updateText() {
		int index = table.getSelectionIndex();
		text.setText(index == -1 ? "" : table.getItem(index).getText());
	}

	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		viewer.setLabelProvider(labelProvider);
	}

	public void setContentProvider(IContentProvider provider) {
		viewer.setContentProvider(provider);
	}

	public void setComparator(ViewerComparator comparator) {
		viewer.setComparator(comparator);
	}

	/**
	 * Sets the input of the list; the content provider gives the items from it.
	 */
	public void setItems(Object input) {
		viewer.setInput(input);
		updateText();
	}

	public void add(Object item) {
		viewer.add(item);
	}

	/**
	 * Removes the first item with this label.
	 */
	public void remove(String label) {
		int index = indexOf(label);
		if (index != -1) {
			viewer.remove(table.getItem(index).getData());
			updateText();
		}
	}

	/**
	 * @return the index of the first item with this label, -1 if there is none
	 */
	public int indexOf(String label) {
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the item at this index; an index out of range clears the selection.
	 */
	public void select(int index) {
		if (index >= 0 && index < table.getItemCount()) {
			table.setSelection(index);
		} else {
			table.deselectAll();
		}
		updateText();
	}

	/**
	 * Selects the first item with this label.
	 */
	public void setText(String label) {
		select(indexOf(label));
	}

	public void deselectAll() {
		select(-1);
	}

	public int getSelectionIndex() {
		return table.getSelectionIndex();
	}

	public String getText() {
		return text.getText();
	}

	public void addSelectionListener(final SelectionListener listener) {
		addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				listener.widgetSelected(new SelectionEvent(event));
			}
		});
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	/**
	 * Paint listeners paint on the text field.
	 */
	@Override
	public void addPaintListener(PaintListener listener) {
		text.addPaintListener(listener);
	}

	@Override
	public void removePaintListener(PaintListener listener) {
		text.removePaintListener(listener);
	}

	@Override
	public void redraw() {
		super.redraw();
		text.redraw();
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		text.setBackground(color);
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		text.setForeground(color);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		arrow.setEnabled(enabled);
	}
}
