/*
 * Opens an editor for the record behind the item selected in the project viewer. run reads that
 * selection and reloads the applicant, application reference or priority claim by the item's
 * object id through the ServiceFactory services. It wraps the record in the matching editor input
 * and opens the editor whose id follows from the record's kind. A DataAccessException is shown in
 * an error dialog over the shell from setActivePart and then logged; a selection of any other kind
 * opens nothing.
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
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.application.PriorityClaimKind;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicantEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicationReferenceEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.PriorityClaimEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public final class EditAction extends ActionDelegate implements IObjectActionDelegate {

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
			// The selection is read from the project viewer at run time; this class keeps no
			// selection of its own.
			Object selected = EclipseRCPUtils.findCurrentProjectViewerSelection();

			if (ResourceHelper.isApplicantUI(selected)) {

				IBissapResource selectedResource = (IBissapResource) selected;
				// The record is reloaded from the service by id, so the editor gets the stored
				// record rather than the tree item's object.
				Applicant applicant = ServiceFactory.getInstance().getApplicantService().findById(selectedResource.getObjectId());
				ApplicantEditorInput input = new ApplicantEditorInput(applicant, true);
				// The organization flag of the default address picks the editor: true opens the
				// legal editor, false the natural one. The applicant needs a default address with
				// a non-null flag, or booleanValue throws NullPointerException.
				EditorUtils.openEditor(
						applicant.getDefaultAddress().getIsOrganization().booleanValue()
						? "org.briravio.bissap.navigator.editors.LegalApplicantEditor"
						: "org.briravio.bissap.navigator.editors.NaturalApplicantEditor",
								input);
			}
			else if (ResourceHelper.isApplicationReferenceUI(selected)) {

				IBissapResource selectedResource = (IBissapResource) selected;
				ApplicationReference applicationReference = ServiceFactory.getInstance().getApplicationReferenceService().findById(selectedResource.getObjectId());
				ApplicationReferenceEditorInput input = new ApplicationReferenceEditorInput(applicationReference, true);
				EditorUtils.openEditor(
						"org.briravio.bissap.plugins.Navigator.applicationReferenceEditor",
						input);
			}else if(ResourceHelper.isPriorityClaimUI(selected)) {
				IBissapResource selectedResource = (IBissapResource) selected;
				PriorityClaim priorityClaim = ServiceFactory.getInstance().getPriorityClaimService().findById(selectedResource.getObjectId());
				PriorityClaimEditorInput input = new PriorityClaimEditorInput(priorityClaim, true);
				// The claim kind picks the editor. A null kind opens the unknown-kind editor;
				// international, regional and national open their own editors. Any other kind
				// opens no editor.
				PriorityClaimKind claimKind = priorityClaim.getClaimKind();

				if(claimKind == null){
					EditorUtils.openEditor(
						"org.briravio.bissap.navigator.editors.unknownPriorityClaimEditor",
						input);
				} else if(PriorityClaimKind.INTERNATIONAL.equal(claimKind)) {
					EditorUtils.openEditor(
						"org.briravio.bissap.navigator.editors.internationalPriorityClaimEditor",
						input);
				} else if(PriorityClaimKind.REGIONAL.equal(claimKind)) {
					EditorUtils.openEditor(
						"org.briravio.bissap.navigator.editors.regionalPriorityClaimEditor",
						input);
				} else if(PriorityClaimKind.NATIONAL.equal(claimKind)) {
					EditorUtils.openEditor(
						"org.briravio.bissap.navigator.editors.nationalPriorityClaimEditor",
						input);
				}
			}
		} catch (DataAccessException e) {
			// Only DataAccessException is caught here; other runtime exceptions leave run.
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		}
	}
}
