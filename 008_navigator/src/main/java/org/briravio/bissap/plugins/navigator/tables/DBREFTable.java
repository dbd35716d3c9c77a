/*
 * Static factory for a two-column, single-selection table of database name and database
 * identifier. Column order must match DBREFTableLabelProvider, which reads column 0 as the name
 * and column 1 as the identifier. Providers and input are left to the caller.
 */
package org.briravio.bissap.plugins.navigator.tables;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.plugins.navigator.tables.sorters.DBIDSorter;
import org.briravio.bissap.plugins.navigator.tables.sorters.DBNameSorter;
import org.briravio.bissap.ui.tables.utils.TableUtils;

public class DBREFTable {

	private DBREFTable() {
		// utility class, no instances
	}

	public static TableViewer createDBREFTable(final Composite parent) {
		final TableViewer tableViewerDbRef = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		final Table tableDbRef = tableViewerDbRef.getTable();

		// define layout for the viewer
		final TableLayout mainTableLayout = new TableLayout();
		// Create the columns
		mainTableLayout.addColumnData(new ColumnWeightData(50, false));
		mainTableLayout.addColumnData(new ColumnWeightData(50, false));
		tableDbRef.setLayout(mainTableLayout);
		tableDbRef.setLinesVisible(true);
		tableDbRef.setHeaderVisible(true);
		// Unlike the author table, this one grabs spare space both horizontally and vertically.
		final GridData gridDataDbRef = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridDataDbRef.minimumHeight = 50;
		tableDbRef.setLayoutData(gridDataDbRef);

		// Only the name column is chosen for the initial sort, while the identifier column still
		// gets its own DBIDSorter.
		TableUtils.createTableColumn(tableViewerDbRef, UIMessages.DBNAME, UIMessages.DBNAME, new DBNameSorter(), 1024, true,
				false).chooseColumnForSorting();
		TableUtils.createTableColumn(tableViewerDbRef, UIMessages.DBID, UIMessages.DBID, new DBIDSorter(), 1024, true, false);
		TableUtils.setupTableColumnLabelWrapper(tableDbRef);

		return tableViewerDbRef;
	}
}
