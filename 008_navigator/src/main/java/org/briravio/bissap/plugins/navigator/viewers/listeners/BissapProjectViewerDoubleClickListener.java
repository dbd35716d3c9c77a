/*
 * Opens an editor for the navigator node the user double-clicks, or toggles one level of expansion
 * for other expandable nodes. The node is read from the current project viewer selection rather
 * than from the event, and the event is used only for its tree viewer. For applicant, application
 * reference and priority claim nodes, the model object is loaded by the node's object id through
 * the service factory and wrapped in an editor input before the editor opens. A data access
 * failure from any of these lookups is shown in an error dialog and logged.
 */
package org.briravio.bissap.plugins.navigator.viewers.listeners;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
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

/**
 * Class used for listening to the double click event in the Navigator view
 *  
 */
public class BissapProjectViewerDoubleClickListener implements IDoubleClickListener {

	/** The logger for this class */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), BissapProjectViewerDoubleClickListener.class);

	
	/**
	 * {@inheritDoc}
	 */
	public void doubleClick(final DoubleClickEvent event) {
		try {
			// The type checks below decide which branch runs; a node that matches none of them is
			// ignored.
			Object obj = EclipseRCPUtils.findCurrentProjectViewerSelection();
			
			// Sequence list nodes are excluded before the other checks, so a double-click on them
			// neither opens an editor nor toggles expansion.
			if (ResourceHelper.isSequenceListUI(obj)) {
				return;
			}
			
			if (ResourceHelper.isApplicantUI(obj)) {
				IBissapResource applicantUIResource = (IBissapResource)obj;
				Applicant applicant = ServiceFactory.getInstance().getApplicantService().findById(applicantUIResource.getObjectId());
	        	ApplicantEditorInput input = new ApplicantEditorInput(applicant, true);
	        	// The organization flag of the applicant's default address selects the editor:
	        	// true opens the legal applicant editor, false the natural one.
	        	if (applicant.getDefaultAddress().getIsOrganization().booleanValue()) {
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.LegalApplicantEditor", input);
				} else {
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.NaturalApplicantEditor", input);
				}
				
			} else if (ResourceHelper.isApplicationReferenceUI(obj)) {
				IBissapResource reference = (IBissapResource)obj;
				ApplicationReference applicationReference = ServiceFactory.getInstance().getApplicationReferenceService().findById(reference.getObjectId());
	        	ApplicationReferenceEditorInput input = new ApplicationReferenceEditorInput(applicationReference, true);
	        	EditorUtils.openEditor("org.briravio.bissap.plugins.Navigator.applicationReferenceEditor", input);
				
			} else if (ResourceHelper.isPriorityClaimUI(obj)) {
				IBissapResource priorityClaimUIResource = (IBissapResource)obj;
				PriorityClaim priorityClaim = ServiceFactory.getInstance().getPriorityClaimService().findById(priorityClaimUIResource.getObjectId());
				PriorityClaimEditorInput input = new PriorityClaimEditorInput(priorityClaim, true);
				PriorityClaimKind claimKind = priorityClaim.getClaimKind();
				
				// A claim with no kind opens the unknown-kind editor; the other kinds are compared
				// in turn, and a kind equal to none of the three opens nothing.
				if(claimKind == null){
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.unknownPriorityClaimEditor", input);
				}else if (PriorityClaimKind.INTERNATIONAL.equal(claimKind)) {
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.internationalPriorityClaimEditor", input);
				} else if (PriorityClaimKind.REGIONAL.equal(claimKind)) {
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.regionalPriorityClaimEditor", input);
				} else if (PriorityClaimKind.NATIONAL.equal(claimKind)) {
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.nationalPriorityClaimEditor", input);
				}
				
			} else if (ResourceHelper.isExpandable(obj)) {
				// Only this branch reads the viewer from the event, and the cast assumes the
				// double-click came from a tree viewer.
				TreeViewer tV = (TreeViewer) event.getViewer();
				//Toggle the expanded state of the node
				if (tV.getExpandedState(obj)) {
					tV.collapseToLevel(obj, 1); 
				} else {
					tV.expandToLevel(obj, 1);
				}
			} 
				
		} catch (DataAccessException e) {
			// Only data access failures are caught; the dialog shows the exception message under
			// the shared error header before logging, and any other runtime exception leaves the
			// method.
			MessageDialog.openError(Display.getDefault().getActiveShell(), I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		}

	}

}
