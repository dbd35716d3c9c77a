package org.briravio.bissap.plugins.navigator.viewers.utils;

import java.util.Collection;

import org.eclipse.jface.viewers.TreeViewer;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.viewers.utils.BaseViewerToolbox;

/**
 * Tree counterpart of TableViewerToolbox: every change targets the children of a given parent
 * element. Threaded methods run on the display thread; the rest must be called on it.
 */
public class TreeViewerToolbox extends BaseViewerToolbox {
	private TreeViewer viewer = null;
	
	public TreeViewerToolbox(TreeViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}
	
	/**
	 * This method will add an object to a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param parent
	 * @param objectUI
	 * @param sync
	 * @param refresh
	 */
	public void threadedAddToViewer(IBissapResource parent, IBissapResource objectUI, boolean sync, boolean refresh) {
		if (sync) {
			// syncExec waits for the runnable to finish. asyncExec returns at once and the change
			// appears later.
			findDisplay().syncExec(new AddToViewerTool(parent, objectUI, refresh));
		} else {
			findDisplay().asyncExec(new AddToViewerTool(parent, objectUI, refresh));
		}
	}
	
	/**
	 * This method will add a list of objects to a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param parent
	 * @param objects
	 * @param sync
	 * @param refresh
	 */
	public void threadedAddToViewer(IBissapResource parent, Collection<IBissapResource> objects, boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new AddToViewerTool(parent, objects, refresh));
		} else {
			findDisplay().asyncExec(new AddToViewerTool(parent, objects, refresh));
		}
	}
	
	/**
	 * This method will remove an object from a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param parent
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void threadedFromViewer(IBissapResource parent, IBissapResource object, boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new RemoveFromViewerTool(parent, object, refresh));
		} else {
			findDisplay().asyncExec(new RemoveFromViewerTool(parent, object, refresh));
		}
	}
	
	/**
	 * This method will remove a list of object from a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param parent
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void threadedFromViewer(IBissapResource parent, IBissapResource[] object, boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new RemoveFromViewerTool(parent, object, refresh));
		} else {
			findDisplay().asyncExec(new RemoveFromViewerTool(parent, object, refresh));
		}
	}	
	
	/**
	 * This method will add an object to a provided viewer
	 *  
	 * @param parent
	 * @param objectUI
	 * @param sync
	 * @param refresh
	 */
	public void addToViewer(IBissapResource parent, IBissapResource objectUI, boolean sync, boolean refresh) {
		// Inserts only the given node at index 0 under parent. Unlike the threaded path, it does
		// not walk the node's children.
		viewer.insert(parent, objectUI, 0);
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * This method will add a list of objects to a provided viewer
	 * 
	 * @param parent
	 * @param objects
	 * @param sync
	 * @param refresh
	 */
	public void addToViewer(IBissapResource parent, Collection<IBissapResource> objects, boolean sync, boolean refresh) {
		for (IBissapResource object : objects) {
			viewer.insert(parent, object, 0);
		}
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * This method will remove an object from a provided viewer
	 * 
	 * @param parent
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void removeFromViewer(IBissapResource parent, IBissapResource object, boolean sync, boolean refresh) {
		viewer.remove(parent, new IBissapResource[] {object});
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * This method will remove a list of object from a provided viewer
	 * 
	 * @param parent
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void removeFromViewer(IBissapResource parent, IBissapResource[] object, boolean sync, boolean refresh) {
		viewer.remove(parent, object);
		if (refresh) {
			viewer.refresh();
		}
	}	
	
	/**
	 * This inner class implement a runnable
	 * used in various method of the class implementation
	 * to enhance thread safe general methods
	 */
	private class AddToViewerTool implements Runnable
	{
		/**
		 * Each constructor sets only one of objectUI and objects; the other stays null.
		 */
		private IBissapResource parent = null;
		private IBissapResource objectUI = null;
		private Collection<IBissapResource> objects = null;
		
		private boolean refresh = true;
		
		public AddToViewerTool(IBissapResource parent, IBissapResource objectUI, boolean refresh) {
			this.parent = parent;
			this.objectUI = objectUI;
			this.refresh = refresh;
		}
		
		public AddToViewerTool(IBissapResource parent, Collection<IBissapResource> objects, boolean refresh) {
			this.parent = parent;
			this.objects = objects;
			this.refresh = refresh;
		}
		
		// Inserts the resource and, recursively, all of its children
		private synchronized void addToViewer(final IBissapResource parent, final IBissapResource objectUI) {	
			// Each insert goes to index 0, so siblings appear reversed: children A, B, C of one
			// node end up shown as C, B, A. The collection loop in run() reverses the same way.
			// getChildren() must return a non-null collection, and the hierarchy must contain no
			// cycles, or the recursion fails or never ends.
			viewer.insert(parent, objectUI, 0);
			
			for (IBissapResource r : objectUI.getChildren()) {
				addToViewer(objectUI, r);
			}
		}
		
		public void run()
		{		
			if (viewer != null) {
				if (objectUI == null) {
					// Used only when no single resource was given; each element is added with its
					// whole subtree under the same parent.
					for (IBissapResource objectUI : objects) {
						addToViewer(this.parent, objectUI);
					}
				} else {
					addToViewer(this.parent, this.objectUI);
				}
				
				if (refresh) {
					// Refreshes only the parent's subtree, whereas the direct methods refresh the
					// whole viewer.
					viewer.refresh(parent);
				}
			}
		
		}
	}
	
	/**
	 * This inner class implement a runnable used in various methods of
	 * the class implementation to enhance thread safe general methods
	 */
	private class RemoveFromViewerTool implements Runnable
	{
		private IBissapResource parent = null;
		private IBissapResource objectUI = null;
		
		private boolean refresh = true;
		private IBissapResource[] objects = null;
		
		public RemoveFromViewerTool(IBissapResource parent, IBissapResource objectUI, boolean refresh) {
			this.parent = parent;
			this.objectUI = objectUI;
			this.refresh = refresh;
		}
		
		public RemoveFromViewerTool(IBissapResource parent, IBissapResource[] objectUI, boolean refresh) {
			this.parent = parent;
			this.objects = objectUI;
			this.refresh = refresh;
		}
		
		public void run()
		{			
			if (viewer != null) {
				if (objectUI != null) {					
					IBissapResource[] r = {objectUI};
					viewer.remove(parent, r);					
				} else {
					viewer.remove(parent, objects);
				}
				
				if (refresh) {
					// Passing true also updates the labels of the parent's remaining children.
					viewer.refresh(parent, true);
				}
			}
		}
	}

}
