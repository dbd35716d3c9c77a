/*
 * Builds a two-column name/value table viewer for qualifiers. The name column is added with a
 * sorter and chosen for sorting, while the value column uses the TableUtils overload that takes no
 * sorter. Column widths come from a TableLayout whose entries must follow the column creation
 * order.
 */
package org.briravio.bissap.plugins.navigator.tables;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.tables.sorters.QualifierNameSorter;
import org.briravio.bissap.ui.tables.utils.TableUtils;

public class QualifierTable {

	private QualifierTable() {
		// Nothing to do: class of utilities
	}

	/**
	 * Create the table for the qualifiers
	 */
	public static TableViewer createQualifierTable(Composite parent) {
		TableViewer tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.HIDE_SELECTION
				| SWT.FULL_SELECTION);

		Table table = tableViewer.getTable();

		TableLayout tableLayout = new TableLayout();
		// Weights of 25 and 75 sum to 100, giving the name a quarter of the width and the value
		// three quarters.
		tableLayout.addColumnData(new ColumnWeightData(25, false)); // Qualifier
		// name
		tableLayout.addColumnData(new ColumnWeightData(75, false)); // Qualifier
		// value

		table.setLayout(tableLayout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		GridData GDHF3 = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Same fill-and-grab layout as the contact tables, with a 150-pixel minimum height.
		GDHF3.minimumHeight = 150;
		table.setLayoutData(GDHF3);

		TableUtils.createTableColumn(tableViewer, I18n.QUALIFIER_NAME, I18n.QUALIFIER_NAME, new QualifierNameSorter(), 1024, true,
				false).chooseColumnForSorting();
		// The value column gets no sorter, so only the name column can be sorted.
		TableUtils.createTableColumn(tableViewer, I18n.QUALIFIER_VALUE, I18n.QUALIFIER_VALUE, false);
		TableUtils.setupTableColumnLabelWrapper(table);
		return tableViewer;
	}
}
