/*
 * Runs the product application in-process and checks what it brings up. The main thread blocks in
 * EclipseStarter.run while a helper thread waits for the workbench. That thread then moves to the
 * UI thread, records the active perspective id and the name found for country code DE, and closes
 * the workbench so that run returns.
 */
package org.briravio.bissap.application;

import static org.junit.Assert.assertEquals;

import org.briravio.bissap.application.perspective.BiSSAPPerspective;
import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: the application brings up the database from meta/scheme.sql and opens the workbench
 * window with the perspective; closing the workbench ends it.
 */
@RunWith(PlatformRunner.class)
public class ApplicationTest {

	@Test
	public void startsTheDatabaseAndTheWorkbenchWithThePerspective() throws Exception {
		// Index 0 takes the perspective id and index 1 the country name; both are written on the
		// UI thread and read only after run has returned.
		final String[] seen = new String[2];
		Thread closer = new Thread() {
			@Override
			public void run() {
				// Polls every 200 ms, because the workbench exists only once run has started it;
				// an interrupt ends the thread.
				while (!PlatformUI.isWorkbenchRunning()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
				final IWorkbench workbench = PlatformUI.getWorkbench();
				workbench.getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (workbench.getActiveWorkbenchWindow() == null) {
							// No window yet, so this retries in 200 ms, with no limit on retries.
							workbench.getDisplay().timerExec(200, this);
							return;
						}
						seen[0] = workbench.getActiveWorkbenchWindow().getActivePage().getPerspective().getId();
						seen[1] = ServiceFactory.getInstance().getCountryService().findByCode("DE").getName();
						// Without this close, run would never return and the test would hang.
						workbench.close();
					}
				});
			}
		};
		closer.start();
		// runs the product's application as the launcher does
		assertEquals(IApplication.EXIT_OK, EclipseStarter.run(null));
		assertEquals(BiSSAPPerspective.ID, seen[0]);
		assertEquals("Germany", seen[1]);
	}
}
