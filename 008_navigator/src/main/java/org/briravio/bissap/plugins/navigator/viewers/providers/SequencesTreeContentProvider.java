/*
 * Serves as both content provider and label provider for the sequence tree. At the top level,
 * children come from the sequences root's parent beans; below that, they come from each node's
 * child array, and empty sequences appear as leaves. Labels and images come from the nodes
 * themselves. A sequence whose model object is flagged as generated is drawn in an italic system
 * font and a separate foreground colour. Workspace resource changes are walked delta by delta, and
 * each visited delta refreshes the viewer from the project root.
 */
package org.briravio.bissap.plugins.navigator.viewers.providers;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.plugins.navigator.viewers.roots.SequencesRoot;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Content provider for the Sequence project viewer.
 *  
 */
public final class SequencesTreeContentProvider implements ITreeContentProvider, IResourceChangeListener, IResourceDeltaVisitor , ILabelProvider, IColorProvider, IFontProvider {

	/** The logger for this class */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), SequencesTreeContentProvider.class);

	/** The value when no child are returned. */
	private static final Object[] NO_CHILDREN = new Object[0];

	/** The structured viewer into which this content provider is attached */
	private StructuredViewer viewer;

	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren(final Object parentElement) {
		// Both a resource returning a null child array and an element of any other type end up as
		// the shared empty array.
		Object[] children = new Object[0];
		if (parentElement instanceof SequencesRoot) {
			return ((SequencesRoot)parentElement).getParentBeans().toArray();
		} 
		if (parentElement instanceof IBissapResource) {
			// An empty sequence returns no children even if its child array holds entries, so the
			// viewer shows it without an expand control.
			if (parentElement instanceof SequenceUI) {
				SequenceUI sequenceUI = (SequenceUI) parentElement;
				//Do not list sequences which are completely empty.
				if(sequenceUI.isEmpty()) return NO_CHILDREN;
			}
			children = ((IBissapResource)parentElement).getChildrenArray();	
		}		
		return (children != null ? children : NO_CHILDREN);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParent(Object element) {
		// Parents are known only for resource nodes; the roots and any other element return null.
		if (element instanceof IBissapResource) {
			return ((IBissapResource)element).getParent();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasChildren(Object element) {
		// The answer comes from building the full child array, so each call costs as much as
		// getChildren.
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getElements(Object inputElement) {
		// The input element is expanded like any parent, so a sequences root input yields its
		// parent beans as the top-level items.
		return getChildren(inputElement);
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		//Nothing to do here
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(Viewer pViewer, Object oldInput, Object newInput) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void resourceChanged(final IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		try {
			// Each delta in the tree is passed to visit; a CoreException from the traversal is
			// logged and not rethrown.
			delta.accept(this);
		} catch (CoreException e) {
			LOG.error(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean visit(IResourceDelta delta) throws CoreException {
		// Returning true makes the traversal descend into child deltas, so a single event
		// refreshes the viewer once for each visited delta.
		viewer.refresh(BissapProjectRoot.getInstance());
		return true;
	}
	/**
	 * {@inheritDoc}
	 */
	public Image getImage(Object element) {
        if (element instanceof IBissapResource) {
            return ((IBissapResource) element).getImage();
        }                
        return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText(Object element) {
		// When the viewer field is set, the element is updated in it before its name is returned;
		// elements that are not resources get an empty label.
		if(viewer != null)
			viewer.update(element, null);
        if (element instanceof IBissapResource) {
            return ((IBissapResource) element).getName();
        }
        
        return new String();
	}

	/**
	 * {@inheritDoc}
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isLabelProperty(Object element, String property) {
	
		// No property is reported as affecting labels, so a property change alone never triggers
		// relabelling.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeListener(ILabelProviderListener listener) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Color getBackground(Object element) {
		// Every element gets the same white background from the shared resource manager.
		return SWTResourceManager.getColor(255, 255, 255);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Color getForeground(Object element) {
		// The colour depends on the generated flag of the wrapped Sequence; non-sequence nodes and
		// non-generated sequences use black.
		if(element instanceof SequenceUI){
			SequenceUI sequenceUI = ((SequenceUI) element);
			Sequence sequence = (Sequence) sequenceUI.getObject();
			if (sequence.getGenerated()){
				return SWTResourceManager.getColor(54,96,237);
			}else{
				return SWTResourceManager.getColor(0, 0, 0);
			}
		}else{
			return SWTResourceManager.getColor(0, 0, 0);
		}
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Font getFont(Object element) {
		Font font= Display.getDefault().getSystemFont();
		if(element instanceof SequenceUI){
			SequenceUI sequenceUI = ((SequenceUI) element);
			Sequence sequence = (Sequence) sequenceUI.getObject();
			if (sequence.getGenerated()){
				// Only the first font data entry of the system font is used; the italic variant
				// keeps that entry's name and height and comes from the shared resource manager.
				FontData[] fontDatas = font.getFontData();
				FontData fontData = fontDatas[0];
				return SWTResourceManager.getFont(fontData.getName(),fontData.getHeight(), SWT.ITALIC);

			}else{
				return font;
			}
		}else{
			return font;
		}
	}

}
