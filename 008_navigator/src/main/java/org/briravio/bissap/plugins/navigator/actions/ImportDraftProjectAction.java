/*
 * Lets the user pick a "*.bis" file and imports it as a project in the background. The chosen path
 * goes into ImportProperties, the factory turns those into an ImportEngine, and an
 * ImportProjectJob runs that engine under a workbench progress dialog.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.io.imports.ImportEngineFactory;
import org.briravio.bissap.io.imports.ImportEngineFactoryProvider;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.lang.resources.UIMessages;
import org.briravio.bissap.plugins.navigator.jobs.ImportProjectJob;
import org.briravio.bissap.ui.actions.AbstractAction;

public final class ImportDraftProjectAction extends AbstractAction {

	public void performAction() {
		// Open the file Dialog
		final FileDialog dialog = new FileDialog(this.shell, SWT.OPEN);
		// Only files ending in ".bis" are listed in the file chooser.
		dialog.setFilterExtensions(new String[] { "*.bis" });

		final String resultFileName = dialog.open();
		// SWT's FileDialog.open returns null when the user cancels, so nothing is imported in that
		// case.
		if (resultFileName != null) {
			final IWorkbenchSiteProgressService service = this.window
					.getAdapter(IWorkbenchSiteProgressService.class);
			final ImportProperties properties = new ImportProperties();
			properties.setFilename(resultFileName);
			final ImportEngineFactory importEngineFactory = ImportEngineFactoryProvider.getImportEngineFactory();
			final ImportEngine importEngine = importEngineFactory.getImportEngine(null, properties);
			// The job is user-initiated and long-running, so the workbench can show its progress
			// and rank it below short jobs.
			final ImportProjectJob job = new ImportProjectJob(UIMessages.IMPORT_PROJECT, importEngine, false);
			job.setUser(true);
			job.setPriority(Job.LONG);
			// The progress dialog is attached before scheduling so that it tracks the job from its
			// start.
			service.showInDialog(this.shell, job);
			job.schedule();
		}
	}
}
