/*
 * Opens ImportProjectDialog and runs an ImportProjectJob on the ImportEngine passed to doAction.
 * The job is a user job at LONG priority, shown in a progress dialog.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.dialogs.ImportProjectDialog;
import org.briravio.bissap.plugins.navigator.jobs.ImportProjectJob;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

/**
 * This class provides an Handler to perform actions for the import command execution.
 * 
 */
public final class ImportProjectHandler extends AbstractHandler {
    /** {@inheritDoc} */
    @Override
    protected AbstractDialog getDialog() {
        return new ImportProjectDialog(shell);
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        IWorkbenchSiteProgressService progress = window.getAdapter(IWorkbenchSiteProgressService.class);
        // The object must be an ImportEngine, otherwise the cast fails.
        ImportProjectJob importProjectJob = new ImportProjectJob(I18n.IMPORT_PROJECT, (ImportEngine) object);
        importProjectJob.setUser(true);
        importProjectJob.setPriority(Job.LONG);
        // showInDialog comes before schedule, so the progress dialog tracks the job from its
        // start.
        progress.showInDialog(shell, importProjectJob);
        importProjectJob.schedule();
    }
}
