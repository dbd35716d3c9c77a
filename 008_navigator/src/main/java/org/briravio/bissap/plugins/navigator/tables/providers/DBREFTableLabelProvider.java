/*
 * Label provider for DBREFTable rows, each of which must be a SequenceReferenceXREF: column 0
 * shows the database name and column 1 the identifier.
 */
package org.briravio.bissap.plugins.navigator.tables.providers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.lang.resources.CommonMessages;
import org.briravio.bissap.model.sequence.SequenceReferenceXREF;

public final class DBREFTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		// no image in the table
		return null;
	}

	public String getColumnText(final Object element, final int columnIndex) {
		// Any element of another type throws ClassCastException here.
		final SequenceReferenceXREF xref = (SequenceReferenceXREF) element;
		switch (columnIndex) {
			case 0:
				return xref.getDbName();
			case 1:
				return xref.getDbId();
			default:
				// Any other index gives the unknown text followed by the index, for example index
				// 2 gives UNKNOWN + "2".
				return CommonMessages.UNKNOWN + columnIndex;
		}
	}
}
