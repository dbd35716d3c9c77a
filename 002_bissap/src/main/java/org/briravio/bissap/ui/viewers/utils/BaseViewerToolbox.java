package org.briravio.bissap.ui.viewers.utils;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * @brief Base class for all viewer(s) tool.
 * 
 */
public class BaseViewerToolbox {
	/** Viewer */
	protected StructuredViewer viewer;

	public BaseViewerToolbox(StructuredViewer viewer) {
		this.viewer = viewer;
	}

	protected Display findDisplay() {
		// getCurrent() is null off the UI thread, so the default display is used instead.
		Display display = Display.getCurrent();
		if (display == null)
			display = Display.getDefault();
		return display;
	}

	public void refresh(boolean sync) {
		// syncExec blocks the caller until the refresh has run. asyncExec queues it and returns at
		// once.
		if (sync)
			findDisplay().syncExec(new RefreshTool());
		else
			findDisplay().asyncExec(new RefreshTool());
	}

	public void refresh(IBissapResource objectUI, boolean sync) {
		if (sync)
			findDisplay().syncExec(new RefreshTool(objectUI));
		else
			findDisplay().asyncExec(new RefreshTool(objectUI));
	}
	
	

	// Inner class used for refreshing elements (runnable)
	private class RefreshTool implements Runnable {

		private IBissapResource objectUI = null;
		private IBissapResource[] objects = null;

		/** No parameters constructor */
		public RefreshTool() {
		}

		/**
		 * Constructor with one object
		 * 
		 * @param objectUI
		 *            Object to refresh
		 */
		public RefreshTool(IBissapResource objectUI) {
			this.objectUI = objectUI;
		}

		
		@Override
		public void run() {
			if (viewer != null) {
				// A single resource refresh takes priority. With no resource given, the whole
				// viewer is refreshed.
				if (objectUI != null) {
					viewer.refresh(objectUI);
				} else if (objects != null) {
					for (IBissapResource object : objects) {
						viewer.refresh(object);
					}
				} else {
					// Do a full refresh
					viewer.refresh(true);

					// Force widget to be updated
					viewer.setInput(viewer.getInput());
				}
			}
		}
	}
}
