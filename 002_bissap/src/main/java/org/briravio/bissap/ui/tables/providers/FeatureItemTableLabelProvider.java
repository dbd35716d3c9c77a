package org.briravio.bissap.ui.tables.providers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.ui.tables.items.FeatureTableItem;

/**
 * Column 0 shows the location of the feature and column 1 the number of the item. Any other
 * column index yields null.
 */
public class FeatureItemTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		FeatureTableItem item = (FeatureTableItem) element;

		switch (columnIndex) {
			case 0:
				Feature feature = item.getFeature();
				return feature.getLocation() != null ? feature.getLocation().getLocation() : "";

			case 1:
				return item.getNumber();
		}
		return null;
	}
}
