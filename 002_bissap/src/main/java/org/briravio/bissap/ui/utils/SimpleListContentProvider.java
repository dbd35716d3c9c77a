package org.briravio.bissap.ui.utils;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Ignores the viewer input and returns the elements of the list it was built with.
 */
public class SimpleListContentProvider implements IStructuredContentProvider {
	private List<?> elements;

	public SimpleListContentProvider(List<?> elements) {
		this.elements = elements;
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return elements.toArray();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
