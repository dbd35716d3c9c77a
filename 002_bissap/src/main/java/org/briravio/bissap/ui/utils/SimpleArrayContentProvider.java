/*
 * Content provider for JFace viewers that returns an array it holds itself and ignores the viewer
 * input; setElements swaps the array.
 */
package org.briravio.bissap.ui.utils;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SimpleArrayContentProvider implements IStructuredContentProvider {
	private Object[] elements;

	public SimpleArrayContentProvider() {
	}

	public SimpleArrayContentProvider(Object[] elements) {
		this.elements = elements;
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Returns null until elements are set.
		return elements;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void setElements(Object[] elements) {
		this.elements = elements;
	}
}
