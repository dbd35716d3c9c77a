package org.briravio.bissap.plugins.navigator.viewers.providers;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the Report table: its input is the list of report entries to show.
 *  
 */
public final class ReportTreeContentProvider implements IStructuredContentProvider {

	/**
	 * {@inheritDoc}
	 */
	public Object[] getElements(final Object inputElement) {
		if (inputElement instanceof List<?>) {
			return ((List<?>) inputElement).toArray();
		}
		return new Object[0];
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// Nothing to do here
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		// Nothing to do here
	}
}
