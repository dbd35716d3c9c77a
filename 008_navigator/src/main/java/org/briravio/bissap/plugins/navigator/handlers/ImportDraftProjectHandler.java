/*
 * Imports a project from a .bis file chosen by the user, with no options dialog. doAction asks for
 * the file and wraps the path in ImportProperties. It gets an ImportEngine from the factory
 * provider and schedules an ImportProjectJob that is shown in a progress dialog.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.io.imports.ImportEngineFactory;
import org.briravio.bissap.io.imports.ImportEngineFactoryProvider;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.ImportProjectJob;

/**
 * This class provides an Handler to perform actions for the import draft command execution.
 * 
 */
public final class ImportDraftProjectHandler extends AbstractHandler {
    /** {@inheritDoc} */
    @Override
    protected boolean runWithoutDialog() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        FileDialog dialog = new FileDialog(shell, SWT.OPEN);
        // Only files matching *.bis are offered by the dialog filter.
        dialog.setFilterExtensions(new String[] { "*.bis" });
        String path = dialog.open();
        // A null path means the dialog was cancelled, so nothing is imported.
        if (path != null) {
            IWorkbenchSiteProgressService progress = window.getAdapter(IWorkbenchSiteProgressService.class);
            ImportProperties importProperties = new ImportProperties();
            importProperties.setFilename(path);

            ImportEngineFactory engineFactory = ImportEngineFactoryProvider.getImportEngineFactory();
            // The first argument is passed as null; only the properties carry the chosen file.
            ImportEngine engine = engineFactory.getImportEngine(null, importProperties);

            // The job gets the engine built here, with false as its third argument, while
            // ImportProjectHandler uses the two-argument constructor.
            ImportProjectJob importProjectJob = new ImportProjectJob(I18n.IMPORT_PROJECT, engine, false);
            importProjectJob.setUser(true);
            importProjectJob.setPriority(Job.LONG);
            // The progress dialog is bound to the job before schedule, as in the other import and
            // export handlers.
            progress.showInDialog(shell, importProjectJob);
            importProjectJob.schedule();
        }
    }

}
