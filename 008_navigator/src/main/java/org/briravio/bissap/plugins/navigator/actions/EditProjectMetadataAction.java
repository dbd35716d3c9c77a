package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.editors.inputs.ProjectMetatadaEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.springframework.dao.DataAccessException;

/**
 * Opens the project properties editor, whether the user selected the project node or its
 * application document node. For a document the parent is used, so both cases give the same input
 * and editor id. Data access errors are shown over the shell from setActivePart and logged.
 */
public final class EditProjectMetadataAction extends ActionDelegate implements IObjectActionDelegate {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), EditAction.class);
	private Shell shell;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.shell = targetPart.getSite().getShell();
	}

	@Override
	public void run(IAction action) {

		try{
			// The selection is read from the project viewer at run time; other kinds of selection
			// open nothing.
			Object selected = EclipseRCPUtils.findCurrentProjectViewerSelection();

			if (ResourceHelper.isProjectUI(selected)) {

				IBissapResource projectUIResource = (IBissapResource) selected;
				// The input carries the project tree item and its model object, plus an empty
				// string and true.
				ProjectMetatadaEditorInput input = new ProjectMetatadaEditorInput(
						projectUIResource, projectUIResource.getObject(), "", true);
				EditorUtils.openEditor("org.briravio.bissap.plugins.Navigator.editProjectPropertiesEditor", input);
			}else if (ResourceHelper.isApplicationDocumentUI(selected)) {

				IBissapResource applicationDocumentUIResource = (IBissapResource) selected;
				// The document's parent is taken to be the project item; its getObject result goes
				// into the input.
				IBissapResource projectUIResource = applicationDocumentUIResource.getParent();
				ProjectMetatadaEditorInput input = new ProjectMetatadaEditorInput(
						projectUIResource, projectUIResource.getObject(), "", true);
				EditorUtils.openEditor("org.briravio.bissap.plugins.Navigator.editProjectPropertiesEditor", input);
			}
		} catch (DataAccessException e) {
			// Only DataAccessException is caught and reported.
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		}
	}
}
