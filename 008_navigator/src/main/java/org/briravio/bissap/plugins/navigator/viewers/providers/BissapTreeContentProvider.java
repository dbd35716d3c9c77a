/*
 * Feeds a JFace tree from two sources: the BissapProjectRoot's parent beans give the top level,
 * and below that every IBissapResource supplies its own children, parent, image and name.
 * getElements and hasChildren both go through getChildren. Any element of another type gets no
 * children, a null parent, no image and an empty label.
 */
package org.briravio.bissap.plugins.navigator.viewers.providers;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Content and label provider for the project navigator: project, its application document, the
 * lists of the document and their items.
 *  
 */
public final class BissapTreeContentProvider extends LabelProvider implements ITreeContentProvider {

	/** The value when no child are returned. */
	private static final Object[] NO_CHILDREN = new Object[0];

	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren(final Object parentElement) {
		// The root is checked first, so its parent beans are listed even if it is also an
		// IBissapResource.
		if (parentElement instanceof BissapProjectRoot) {
			return ((BissapProjectRoot) parentElement).getParentBeans().toArray();
		}
		Object[] children = null;
		if (parentElement instanceof IBissapResource) {
			children = ((IBissapResource) parentElement).getChildrenArray();
		}
		// A null array from a resource is swapped for the shared empty array, so hasChildren can
		// read length without a null check.
		return (children != null ? children : NO_CHILDREN);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParent(final Object element) {
		if (element instanceof IBissapResource) {
			return ((IBissapResource) element).getParent();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasChildren(final Object element) {
		// Builds the full child array just to test its size, so the cost of expanding a node is
		// paid each time the viewer asks.
		return getChildren(element).length > 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getElements(final Object inputElement) {
		// The viewer's input is handled like any parent, so setting the BissapProjectRoot as input
		// shows its beans as the top rows.
		return getChildren(inputElement);
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		// Nothing to do here
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getImage(final Object element) {
		if (element instanceof IBissapResource) {
			return ((IBissapResource) element).getImage();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getText(final Object element) {
		if (element instanceof IBissapResource) {
			return ((IBissapResource) element).getName();
		}
		// Unknown elements get an empty label rather than null.
		return ""; //$NON-NLS-1$
	}
}
