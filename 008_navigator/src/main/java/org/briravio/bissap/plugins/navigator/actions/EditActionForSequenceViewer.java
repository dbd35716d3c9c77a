/*
 * Opens an editor for the sequence, feature or publication selected in the sequence viewer. Like
 * the project-viewer edit, run reloads the record by the selected item's object id and opens a
 * fixed editor id. Here each input carries both the tree item and the record. Data access errors
 * are shown in an error dialog over the shell from setActivePart and then logged.
 */
package org.briravio.bissap.plugins.navigator.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.editors.inputs.FeatureEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.PublicationEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationUI;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public final class EditActionForSequenceViewer extends ActionDelegate implements IObjectActionDelegate {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), EditAction.class);
	/**
	 * Set by setActivePart and used only as the parent of the error dialog.
	 */
	private Shell shell;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.shell = targetPart.getSite().getShell();
	}

	@Override
	public void run(IAction action) {

		try{
			// The selection is read from the sequence viewer at run time; no selection is cached.
			Object selected = EclipseRCPUtils.findCurrentSequenceViewerSelection();

			if (ResourceHelper.isSequenceUI(selected)) {
				IBissapResource selectedResource = (IBissapResource) selected;
				Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(selectedResource.getObjectId());
				// A sequence whose sequence string equals "000" gets no editor. Because equals is
				// called on the literal, a null sequence string does not throw and does open the
				// editor.
				if(!"000".equals(sequence.getSequence())) {
					SequenceEditorInput input = new SequenceEditorInput(selectedResource, sequence, true);
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.SequenceEditor", input);
				}
			}

			else if(ResourceHelper.isFeatureUI(selected)) {
				// Cast to FeatureUI itself, since FeatureEditorInput takes that type.
				FeatureUI selectedResource = (FeatureUI) selected;
				Feature feature = ServiceFactory.getInstance().getFeatureService().findById(selectedResource.getObjectId());
				FeatureEditorInput input = new FeatureEditorInput(selectedResource, feature, true);
				EditorUtils.openEditor("org.briravio.bissap.navigator.editors.FeatureEditor", input);
			}
			else if(ResourceHelper.isPublicationUI(selected)) {
				PublicationUI selectedResource = (PublicationUI) selected;
				// A publication item is backed by a SequenceReference, loaded through the sequence
				// reference service.
				SequenceReference sequenceReference = ServiceFactory.getInstance().getSequenceReferenceService().findById(selectedResource.getObjectId());
				PublicationEditorInput input = new PublicationEditorInput(selectedResource, sequenceReference, true);
				EditorUtils.openEditor("org.briravio.bissap.navigator.editors.PublicationEditor", input);
			}
		} catch (DataAccessException e) {
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		}
	}
}
