/*
 * Configures each workbench window before it opens. Its action bars come from
 * ApplicationActionBarAdvisor, and preWindowOpen sets the window's size, status line, progress
 * indicator and title.
 */
package org.briravio.bissap.application;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The window advisor: sizes the window to the screen and titles it with the product name.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
	{
		return new ApplicationActionBarAdvisor(configurer);
	}

	@Override
	public void preWindowOpen()
	{
		// The workbench calls this before the window's controls are created, so these settings are
		// in place when the window first appears.
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(ScreenSizeAdvisor.getInitialSize());
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		// The title is the name of the running product.
		configurer.setTitle(Platform.getProduct().getName());
	}
}
