package org.briravio.bissap.ui.tables.utils;

import org.apache.commons.lang.SystemUtils;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.briravio.bissap.ui.tables.listeners.TableSortSelectionListener;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.utils.StringUtils;

public class TableUtils {
	private static final int TEXT_MARGIN = 1;
	private static final String WRAPPED_TEXT_KEY = "wrappedText.";

	// Constructors -------------------------------------------
	private TableUtils() {
	}

	public static TableColumn createTableColumn(TableViewer viewer, String text, String toolTip, boolean resizable) {
		TableColumn column = new TableColumn(viewer.getTable(), SWT.LEFT);
		column.setText(text);
		column.setToolTipText(toolTip);
		column.setResizable(resizable);
		return column;
	}

	/**
	 * Unlike the other overload, this returns the sort listener built for the new column rather
	 * than the column itself.
	 */
	public static TableSortSelectionListener createTableColumn(TableViewer viewer, String text, String toolTip,
			AbstractInvertableTableSorter sorter, int initialDirection, boolean keepDirection, boolean resizable) {

		TableColumn column = new TableColumn(viewer.getTable(), SWT.LEFT);
		column.setText(text);
		column.setToolTipText(toolTip);
		column.setResizable(resizable);

		TableSortSelectionListener l = new TableSortSelectionListener(viewer, column, sorter, initialDirection,
				keepDirection);

		return l;
	}

	/**
	 * Takes over measuring and painting of every cell so that text wider than its column is broken
	 * onto several lines.
	 */
	public static void setupTableColumnLabelWrapper(Table table) {
		table.addListener(SWT.MeasureItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				Rectangle cellRect = item.getBounds(event.index);
				String text = item.getText(event.index);

				Point size = event.gc.textExtent(text);

				// Wraps only when the text is wider than the cell. The wrapped text is kept in
				// the item's data, so the wrapped version is what gets painted. A column not
				// laid out yet (GTK measures new items before the table layout) has no width.
				if (size.x > cellRect.width && cellRect.width > 0) {
					char[] chars = text.toCharArray();
					StringBuffer finalText = new StringBuffer();
					String tmpText = "";
					int tmpWidth = 0;

					// calculate approximate width of 'W' character and add a little
					// margin..
					int margin = event.gc.textExtent("W").x;

					for (int i = 0, len = chars.length; i < len; i++) {
						String s = new String(String.valueOf(chars[i]));
						tmpWidth = event.gc.textExtent(tmpText).x;

						// The width checked is that of the text before this character is added, so
						// a line can end up one character past the limit. The 'W' margin absorbs
						// that.
						if (tmpWidth < cellRect.width - margin) {
							tmpText += s;
						} else {
							// Lines are split between any two characters, not at word boundaries.
							finalText.append(tmpText + SystemUtils.LINE_SEPARATOR);
							tmpText = s;
						}
					}

					// A blank remainder is dropped. The trim below also removes leading and
					// trailing whitespace from the wrapped result.
					if (StringUtils.isNotBlank(tmpText)) {
						finalText.append(tmpText);
					}

					// Keep the wrapped text for painting, leaving the cell value untouched
					text = finalText.toString().trim();
					item.setData(WRAPPED_TEXT_KEY + event.index, text);
				} else {
					item.setData(WRAPPED_TEXT_KEY + event.index, null);
				}
				// Measured again so the row height covers every wrapped line.
				size = event.gc.textExtent(text);

				// set the width and height as we desire
				event.width = size.x + (2 * TEXT_MARGIN);
				// The row never gets shorter than the height SWT proposed.
				event.height = Math.max(event.height, size.y + TEXT_MARGIN);
			}
		});

		// PaintItem listener
		table.addListener(SWT.PaintItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				String text = (String) item.getData(WRAPPED_TEXT_KEY + event.index);
				if (text == null) {
					text = item.getText(event.index);
				}

				// Drawn transparently and offset by TEXT_MARGIN, matching the width added during
				// measuring.
				event.gc.drawText(text, event.x + TEXT_MARGIN, event.y, true);
			}
		});

		// Erase item listener
		table.addListener(SWT.EraseItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Without this, the native text would be drawn in addition to the text drawn by
				// the PaintItem listener.
				event.detail &= ~SWT.FOREGROUND; // do not draw the foreground
			}
		});
	}
}
