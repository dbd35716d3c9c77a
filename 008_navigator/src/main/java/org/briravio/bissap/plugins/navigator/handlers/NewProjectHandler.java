/*
 * Creates a new project through CreateProjectDialog and shows it in the project tree. doAction
 * adds the new model object under the project root through ContentManager. It then looks up the
 * object's UI delegate by type and id and selects it in the project viewer. A DataAccessException
 * from either step is shown in an error dialog and logged.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.briravio.bissap.handler.AbstractHandler;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.BaseObject;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.CreateProjectDialog;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.plugins.navigator.viewers.roots.BissapProjectRoot;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.springframework.dao.DataAccessException;

/**
 * This class provides an Handler to perform actions for the new project command execution.
 * 
 */
public final class NewProjectHandler extends AbstractHandler {
    /** Logger for the class. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), NewProjectHandler.class);

    @Override
    protected AbstractDialog getDialog() {
        return new CreateProjectDialog(this.shell);
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {
        // The object is cast to both ModelObject and BaseObject, so it must be both.
        try {
            // Add the Object to the ContentManager.
            ContentManager.getInstance().addNew(BissapProjectRoot.getInstance(), (ModelObject) object);

            // Then select it in the project tree.
            BaseObject project = (BaseObject) object;
            // The lookup runs after addNew, uses the id the object carries at that point and is
            // keyed as a PROJECT delegate.
            IBissapResource projectUI = UIDelegateHelper.getInstance().getUIObject(new UIDelegateKey(IBissapResource.PROJECT, project.getId()));
            // If no delegate is found, the project is still added but nothing is selected.
            if (projectUI != null) {
                ISelection project_selection = new StructuredSelection(projectUI);
                EclipseRCPUtils.setProjectViewerSelection(project_selection, true);
            }
        } catch (DataAccessException e1) {
            // When adding fails, the exception jumps past the tree selection, so nothing is
            // selected.
            MessageDialog.openError(shell, I18n.ERROR_HEADER, e1.getMessage());
            LOG.error(e1);
        }

    }
}
