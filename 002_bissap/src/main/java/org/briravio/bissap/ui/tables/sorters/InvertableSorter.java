/*
 * Abstract viewer sorter whose subclasses compare elements, report their sort direction and supply
 * a sorter for the reverse order.
 */
package org.briravio.bissap.ui.tables.sorters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public abstract class InvertableSorter extends ViewerSorter {
	abstract public InvertableSorter getInverseSorter();

	abstract public int getSortDirection();

	@Override
	abstract public int compare(Viewer viewer, Object e1, Object e2);
}
