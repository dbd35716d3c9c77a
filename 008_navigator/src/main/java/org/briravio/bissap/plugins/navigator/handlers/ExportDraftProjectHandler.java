/*
 * Exports the current project to a file the user picks, with no options dialog. doAction finds the
 * current project and asks for a save path, adding the extension if it is missing. It fills
 * ExportProperties with the path, the project id and the id of the project's first child, then
 * schedules an ExportProjectJob.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.navigator.jobs.ExportProjectJob;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * This class provides an Handler to perform actions for the export draft command execution.
 * 
 */
public final class ExportDraftProjectHandler extends AbstractHandler {
    /** {@inheritDoc} */
    @Override
    protected boolean runWithoutDialog() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        ProjectUI projectUI = EclipseRCPUtils.findProjectUI();
        // Without a current project the command does nothing.
        if (projectUI != null) {
            FileDialog dialog = new FileDialog(shell, SWT.SAVE);
            dialog.setFilterExtensions(new String[] { I18n.BIS_FILE_EXT });
            String path = dialog.open();
            // FileDialog.open returns null when the user cancels, which ends the command.
            if (path != null) {
                ExportProperties exportProperties = new ExportProperties();
                // A path chosen without the I18n.BIS_FILE_EXT suffix gets that suffix appended, so
                // a bare name still ends with the export extension.
                if (!path.endsWith(I18n.BIS_FILE_EXT)) {
                    path = path + I18n.BIS_FILE_EXT;
                }
                exportProperties.setFilename(path);
                exportProperties.setProjectID(projectUI.getObjectId());

                IBissapResource[] sources = projectUI.getChildrenArray();
                // The first child of the project node is used as its application document.
                IBissapResource source = sources[0];
                exportProperties.setApplicationDocumentID(source.getObjectId());

                ExportProjectJob exportProjectJob = new ExportProjectJob(I18n.EXPORT_PROJECT, exportProperties, false);
                // This is a user job at LONG priority, scheduled without the progress dialog that
                // ExportProjectHandler attaches.
                exportProjectJob.setUser(true);
                exportProjectJob.setPriority(Job.LONG);
                exportProjectJob.schedule();
            }
        }
    }
}
