/*
 * Static factory for a single-column, single-selection table of authors inside a grid layout. The
 * table is set up with its layout, lines and header before the column is added, and the viewer is
 * returned without content or label providers.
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
import org.briravio.bissap.plugins.navigator.tables.sorters.AuthorSorter;
import org.briravio.bissap.ui.tables.utils.TableUtils;

public class AuthorTable {

	private AuthorTable() {
		// utility class, no instances
	}

	public static TableViewer createAuthorTable(final Composite parent) {
		final TableViewer tableViewerAuthor = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		final Table tableAuthor = tableViewerAuthor.getTable();

		// define layout for the viewer
		final TableLayout mainTableLayout = new TableLayout();
		// Create the columns
		mainTableLayout.addColumnData(new ColumnWeightData(100, false));
		tableAuthor.setLayout(mainTableLayout);
		tableAuthor.setLinesVisible(true);
		tableAuthor.setHeaderVisible(true);
		// The table grows vertically but not horizontally, and the width hint of 100 and minimum
		// height of 50 stop it from collapsing.
		final GridData gridDataAuthor = new GridData(SWT.FILL, SWT.FILL, false, true);
		gridDataAuthor.minimumHeight = 50;
		gridDataAuthor.widthHint = 100;
		tableAuthor.setLayoutData(gridDataAuthor);

		// The Author column uses AuthorSorter and is the column chosen for the initial sort.
		TableUtils.createTableColumn(tableViewerAuthor, UIMessages.AUTHOR, UIMessages.AUTHOR, new AuthorSorter(), 1024, true,
				false).chooseColumnForSorting();
		TableUtils.setupTableColumnLabelWrapper(tableAuthor);

		return tableViewerAuthor;
	}
}
