/*
 * Supplies table cell text for DictionaryItem rows: column 0 shows the code, column 1 shows the
 * name only when showName is set, and no column gets an image.
 */
package org.briravio.bissap.ui.tables.providers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.model.dictionary.DictionaryItem;

public class DictionaryItemTableLabelProvider extends LabelProvider implements ITableLabelProvider {
	private boolean showName = false;

	public DictionaryItemTableLabelProvider() {
		// The no-argument form shows names.
		this(true);
	}

	public DictionaryItemTableLabelProvider(boolean showName) {
		this.showName = showName;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements must be DictionaryItem; any other type throws ClassCastException.
		DictionaryItem item = (DictionaryItem) element;

		switch (columnIndex) {
			case 0:
				return item.getCode();

			case 1:
				if (showName) {
					return item.getName();
				}
				return "";
		}
		return null;
	}
}
