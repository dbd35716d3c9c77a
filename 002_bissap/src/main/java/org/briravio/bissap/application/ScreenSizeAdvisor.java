package org.briravio.bissap.application;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * The advisor for the screen size
 * 
 */
public final class ScreenSizeAdvisor
{
	
	private ScreenSizeAdvisor()
	{
		// nothing
	}
	
	/**
	 * @return the screen resolution
	 */
	public static Point getScreenResolution()
	{
		// Uses only the primary monitor's client area. Other monitors are ignored.
		Rectangle bounds = Display.getDefault().getPrimaryMonitor().getClientArea();
		return new Point(bounds.width, bounds.height);
	}
	
	/**
	 * @return the initial size, which is the screen resolution
	 */
	public static Point getInitialSize()
	{
		return getScreenResolution();
	}
}
