/*
 * Supplies the Eclipse workbench with a window advisor for each window it opens, and with the
 * perspective that the first window opens on.
 */
package org.briravio.bissap.application;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.briravio.bissap.application.perspective.BiSSAPPerspective;

/**
 * The workbench advisor: opens every window on the program's perspective.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor
{

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		// Each window gets its own advisor, bound to that window's configurer.
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId()
	{
		return BiSSAPPerspective.ID;
	}
}
