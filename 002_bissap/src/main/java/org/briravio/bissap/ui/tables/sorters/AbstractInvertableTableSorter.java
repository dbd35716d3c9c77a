package org.briravio.bissap.ui.tables.sorters;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * Subclasses give only the compare of the natural order (sort direction SWT.DOWN); the inverse
 * sorter negates it (sort direction SWT.UP).
 */
public abstract class AbstractInvertableTableSorter extends InvertableSorter {
	private final InvertableSorter inverse = new InvertableSorter() {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			return -AbstractInvertableTableSorter.this.compare(viewer, e1, e2);
		}

		@Override
		public InvertableSorter getInverseSorter() {
			return AbstractInvertableTableSorter.this;
		}

		@Override
		public int getSortDirection() {
			return SWT.UP;
		}
	};

	@Override
	public InvertableSorter getInverseSorter() {
		return inverse;
	}

	@Override
	public int getSortDirection() {
		return SWT.DOWN;
	}
}
