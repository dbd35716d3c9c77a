package org.briravio.bissap.plugins.navigator.viewers.utils;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.TableViewer;
import org.briravio.bissap.ui.viewers.utils.BaseViewerToolbox;

/**
 * Wraps a TableViewer. The threaded methods hand their work to the display thread. The other
 * public methods touch the viewer directly, so they must be called on that thread.
 */
public class TableViewerToolbox extends BaseViewerToolbox {
	
	private TableViewer viewer = null;
	
	public TableViewerToolbox(TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}
	
	/**
	 * This method will add an object to a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void threadedAddToViewer(Object object, boolean sync, boolean refresh) {
		if (sync) {
			// syncExec blocks the caller until the runnable has run. asyncExec queues it and
			// returns at once, so the table may not yet show the change when this method returns.
			findDisplay().syncExec(new AddToViewerTool(object, refresh));
		} else {
			findDisplay().asyncExec(new AddToViewerTool(object, refresh));
		}
	}
	
	/**
	 * This method will add a list of objects to a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param objects
	 * @param sync
	 * @param refresh
	 */
	public void threadedAddToViewer(Collection<Object> objects, boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new AddToViewerTool(objects, refresh));
		} else {
			findDisplay().asyncExec(new AddToViewerTool(objects, refresh));
		}
	}
	
	/**
	 * This method will remove an object from a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void threadedFromViewer(Object object, boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new RemoveFromViewerTool(object, refresh));
		} else {
			findDisplay().asyncExec(new RemoveFromViewerTool(object, refresh));
		}
	}
	
	/**
	 * This method will remove a list of object from a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void threadedFromViewer(Object[] object, boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new RemoveFromViewerTool(object, refresh));
		} else {
			findDisplay().asyncExec(new RemoveFromViewerTool(object, refresh));
		}
	}	
	
	/**
	 * This method will add an object to a provided viewer
	 *  
	 * @param objectUI
	 * @param sync
	 * @param refresh
	 */
	public void addToViewer(Object objectUI, boolean sync, boolean refresh) {
		// Inserts at index 0, so repeated calls show the newest item first. The threaded path
		// appends at the end instead.
		viewer.insert(objectUI, 0);
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * This method will add a list of objects to a provided viewer
	 * 
	 * @param objects
	 * @param sync
	 * @param refresh
	 */
	public void addToViewer(Collection<Object> objects, boolean sync, boolean refresh) {
		int index = 0;
		for (Object object : objects) {
			viewer.insert(object, index++);
		}
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * This method will remove an object from a provided viewer
	 * 
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void removeFromViewer(Object object, boolean sync, boolean refresh) {
		viewer.remove(new Object[] {object});
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * This method will remove a list of object from a provided viewer
	 * 
	 * @param object
	 * @param sync
	 * @param refresh
	 */
	public void removeFromViewer(Object[] object, boolean sync, boolean refresh) {
		viewer.remove(object);
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * Remove all object from a provided viewer
	 * 
	 * @param sync
	 * @param refresh
	 */
	public void removeALL(boolean sync, boolean refresh) {
		// Clears by replacing the input with a new empty list rather than removing items. What the
		// table then shows depends on how its content provider handles an empty list.
		this.viewer.setInput(new ArrayList<Object>());
		if (refresh) {
			viewer.refresh();
		}
	}
	
	/**
	 * Remove all object from a provided viewer
	 * in a synchronized or asynchronized manner
	 * 
	 * @param sync
	 * @param refresh
	 */
	public void threadedRemoveALL(boolean sync, boolean refresh) {
		if (sync) {
			findDisplay().syncExec(new RemoveAllFromViewerTool(refresh));
		} else {
			findDisplay().asyncExec(new RemoveAllFromViewerTool(refresh));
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
		 * Each constructor sets only one of object and objects; the other stays null.
		 */
		private Object object = null;
		private Collection<Object> objects = null;
		
		private boolean refresh = true;
		
		public AddToViewerTool(Object object, boolean refresh) {
			this.object = object;
			this.refresh = refresh;
		}
		
		public AddToViewerTool(Collection<Object> objects, boolean refresh) {
			this.objects = objects;
			this.refresh = refresh;
		}
		
		private synchronized void addToViewer(final Object objectUI) {	
			// viewer.add appends at the end, unlike the outer addToViewer, which inserts at index
			// 0.
			viewer.add(objectUI);
		}
		
		public void run()
		{		
			
			if (viewer != null) {
				// A non-null single object takes precedence; the collection is used only when no
				// single object was given.
				if (object == null) {
					for (Object objectUI : objects) {
						addToViewer(objectUI);
					}
				} else {
					addToViewer(object);
				}
				
				if (refresh) {
					viewer.refresh();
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
		private Object object = null;
		private boolean refresh = true;
		private Object[] objects = null;
		
		public RemoveFromViewerTool(Object object, boolean refresh) {
			this.object = object;
			this.refresh = refresh;
		}
		
		public RemoveFromViewerTool(Object[] object, boolean refresh) {
			this.objects = object;
			this.refresh = refresh;
		}
		
		public void run()
		{					
			if (viewer != null) {	
				// As in AddToViewerTool, the single object wins; the array is used only when it is
				// null.
				if (object != null) {
					Object[] r = {object};
					viewer.remove(r);					
				} else {
					viewer.remove(objects);
				}
				
				if (refresh) {
					// Passing true also updates the labels of elements that stay in the table.
					viewer.refresh(true);
				}
			}
		}
	}

	/**
	 * This inner class implement runnable used in various methods of
	 * the class implementation to enhance thread safe general methods
	 */
	private class RemoveAllFromViewerTool implements Runnable
	{
		private boolean refresh = true;
		
		public RemoveAllFromViewerTool(boolean refresh) {
			this.refresh = refresh;
		}
		
		public void run()
		{					
			viewer.setInput(new ArrayList<Object>());
			
			if (refresh) {
				viewer.refresh(true);
			}
		}
	}
}
