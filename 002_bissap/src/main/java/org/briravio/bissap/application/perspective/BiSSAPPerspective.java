/*
 * Builds the starting page layout for the main perspective: the editor area stays visible, and an
 * empty placeholder folder is reserved on its left.
 */
package org.briravio.bissap.application.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class BiSSAPPerspective implements IPerspectiveFactory {
	public static final String ID = "org.briravio.bissap.plugins.BissapMainPlugin.perspective";
	/**
	 * Each folder id is ID plus a suffix, such as ID + ".leftFolder", so the id belongs to this
	 * perspective only.
	 */
	public static final String FI_LEFT = ID + ".leftFolder";
	public static final String FI_RIGHT = ID + ".rightFolder";
	public static final String FI_BOTTOM = ID + ".bottomFolder";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		// The left folder takes a quarter (0.25) of the space beside the editor area.
		layout.createPlaceholderFolder(FI_LEFT, IPageLayout.LEFT, 0.25f, IPageLayout.ID_EDITOR_AREA);
	}
}
