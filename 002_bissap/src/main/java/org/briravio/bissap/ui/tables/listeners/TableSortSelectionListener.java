package org.briravio.bissap.ui.tables.listeners;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableColumn;
import org.briravio.bissap.ui.tables.sorters.AbstractInvertableTableSorter;
import org.briravio.bissap.ui.tables.sorters.InvertableSorter;

/**
 * Sorts the table by its column when the column header is clicked. A second click on the sorting
 * column inverts the order.
 */
public class TableSortSelectionListener implements SelectionListener {
	private final TableViewer viewer;
	private final TableColumn column;
	/** The sorter used when the column is chosen first */
	private final InvertableSorter initialSorter;
	/** If true, the column keeps its last direction when it is chosen again */
	private final boolean keepDirection;
	private InvertableSorter currentSorter;

	/**
	 * @param initialDirection
	 *            SWT.DOWN for the natural order of the sorter, SWT.UP for the inverse order
	 */
	public TableSortSelectionListener(TableViewer viewer, TableColumn column, AbstractInvertableTableSorter sorter,
			int initialDirection, boolean keepDirection) {
		this.viewer = viewer;
		this.column = column;
		this.keepDirection = keepDirection;
		this.initialSorter = sorter.getSortDirection() == initialDirection ? sorter : sorter.getInverseSorter();
		this.currentSorter = initialSorter;
		column.addSelectionListener(this);
	}

	/**
	 * Sorts the table by this column.
	 */
	public void chooseColumnForSorting() {
		viewer.getTable().setSortColumn(column);
		viewer.getTable().setSortDirection(currentSorter.getSortDirection());
		viewer.setSorter(currentSorter);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (viewer.getTable().getSortColumn() == column) {
			currentSorter = currentSorter.getInverseSorter();
		} else if (!keepDirection) {
			currentSorter = initialSorter;
		}
		chooseColumnForSorting();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
}
