/*
 * Exports the current project with options from ExportProjectDialog. getDialog builds the dialog
 * for the current project. doAction runs an ExportProjectJob with the ExportProperties object it
 * receives and shows that job in a progress dialog.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.dialogs.ExportProjectDialog;
import org.briravio.bissap.plugins.navigator.jobs.ExportProjectJob;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.dialogs.AbstractDialog;

/**
 * This class provides an Handler to perform actions for the export command execution.
 * 
 */
public final class ExportProjectHandler extends AbstractHandler {
    /** {@inheritDoc} */
    @Override
    protected AbstractDialog getDialog() {
        ProjectUI projectUI = EclipseRCPUtils.findProjectUI();
        // With no current project, null is returned instead of a dialog.
        if (projectUI != null) {
            ExportProjectDialog exportDialog = new ExportProjectDialog(shell);
            exportDialog.setProject(projectUI);
            return exportDialog;
        }

        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean showError() {
        // The showError flag is false for this command; note that getDialog can return null when
        // no project is found.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        IWorkbenchSiteProgressService progress = window.getAdapter(IWorkbenchSiteProgressService.class);
        // The object must be an ExportProperties, otherwise the cast fails.
        ExportProjectJob exportProjectJob = new ExportProjectJob(I18n.EXPORT_PROJECT, (ExportProperties) object);
        exportProjectJob.setUser(true);
        exportProjectJob.setPriority(Job.LONG);
        // showInDialog is called before schedule, so the dialog is bound to the job before it
        // starts.
        progress.showInDialog(shell, exportProjectJob);
        exportProjectJob.schedule();
    }
}
