package org.briravio.bissap.ui.editors.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.ui.editors.AbstractEditor;
import org.briravio.bissap.ui.editors.AbstractSavableEditor;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * A non-instantiable utilities class for operations
 * related to editors.
 * 
 *
 */
public final class EditorUtils{
	
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), EditorUtils.class);
	
	/* Ids of the existing editors */
	public static final String PROJECT_EDITOR_ID = "org.briravio.bissap.plugins.Navigator.editProjectPropertiesEditor";

	public static final String LEGAL_APPLICANT_EDITOR_ID = "org.briravio.bissap.navigator.editors.LegalApplicantEditor";
	public static final String NATURAL_APPLICANT_EDITOR_ID = "org.briravio.bissap.navigator.editors.NaturalApplicantEditor";

	public static final String REFERENCE_EDITOR_ID = "org.briravio.bissap.plugins.Navigator.applicationReferenceEditor";

	public static final String INTERNATIONAL_PRIORITY_CLAIM_EDITOR_ID = "org.briravio.bissap.navigator.editors.internationalPriorityClaimEditor";
	public static final String REGIONAL_PRIORITY_CLAIM_EDITOR_ID = "org.briravio.bissap.navigator.editors.regionalPriorityClaimEditor";
	public static final String NATIONAL_PRIORITY_CLAIM_EDITOR_ID = "org.briravio.bissap.navigator.editors.nationalPriorityClaimEditor";
	public static final String UNKNOWN_PRIORITY_CLAIM_EDITOR_ID = "org.briravio.bissap.navigator.editors.unknownPriorityClaimEditor";

	public static final String SEQUENCE_EDITOR_ID = "org.briravio.bissap.navigator.editors.SequenceEditor";
	public static final String FEATURE_EDITOR_ID = "org.briravio.bissap.navigator.editors.FeatureEditor";
	public static final String PUBLICATION_EDITOR_ID = "org.briravio.bissap.navigator.editors.PublicationEditor";
	
	public static final String SEQUENCE_REFERENCE_EDITOR_ID = "org.briravio.bissap.navigator.editors.SequenceReferenceEditor";
	
	public static final String VERIFICATION_REPORT_EDITOR_ID = "org.briravio.bissap.editors.VerificationReportEditor";
	
	/**
	 * Private Constructor used to prevent instantiation
	 * of the class through {@link #EditorUtils()}
	 */
	private EditorUtils(){
		super();
	}
	
	/**
	 * Creates a new editor inside the active workbench page based
	 * on the defined editor ID and input.
	 * <p/>
	 * If the same editor has been previously opened, it will be closed and 
	 * reopened.
	 * 
	 * @param editorID <code>String</code> - the editor identifier
	 * @param input <code>IEditorInput</code> - the input used to
	 * open the editor
	 * 
	 * @see #openEditor(String, IEditorInput)
	 */
	public static void reopenEditor(final String editorID, final IEditorInput input){
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// MATCH_ID ignores the input, so every editor with this ID is closed, not only the one
		// showing this input. Passing false discards their unsaved changes.
		IEditorReference[] editorReferences = page.findEditors(input, editorID, IWorkbenchPage.MATCH_ID);
		page.closeEditors(editorReferences, false);
		openEditor(editorID, input);
	}
	
	
	/**
	 * Activates and brings to the front a new editor inside the active workbench page 
	 * based on the defined editor ID and input.
	 * 
	 * @param editorID <code>String</code> - the editor identifier
	 * @param input <code>IEditorInput</code> - the input used to
	 * open the editor
	 */
	public static void openEditor(String editorID, IEditorInput input) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// With MATCH_ID|MATCH_INPUT, an open editor with the same ID and an equal input is
			// activated instead of a second one being opened.
			page.openEditor(input, editorID, true, IWorkbenchPage.MATCH_ID|IWorkbenchPage.MATCH_INPUT);
			// Focus goes to whichever editor is active after the call, either the reused one or
			// the new one.
			page.getActiveEditor().setFocus();
		} catch (PartInitException e) {
			// The exception message serves as both the dialog title and its text.
			MessageDialog.openError(Display.getDefault().getActiveShell(), e.getMessage(), e.getMessage());
			LOG.error(e);
		}
	}

	/**
	 * Looks up for an editor opened in the active workbench window and returns it.
	 * Otherwise <code>null</code> is returned.
	 * 
	 * @param editorId <code>String</code> - the identifier of the editor to look for
	 * @param input <code>IEditorInput</code> - the input used to open the editor
	 * @return <code>IEditorPart</code> - the opened editor, or <code>null</code> if the editor is not opened
	 */
	public static IEditorPart findEditor(final String editorId, final IEditorInput input) {
		IEditorPart editor = null;
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorReference[] editorReferences = page.findEditors(input, editorId, IWorkbenchPage.MATCH_ID|IWorkbenchPage.MATCH_INPUT);
		// None or two and more matching editors all give null.
		if (editorReferences.length == 1) {
			// Passing false does not restore the part, so an editor that is not yet instantiated
			// gives null.
			editor = editorReferences[0].getEditor(false);
		}
		return editor;
	}
	
	
	/**
	 * Looks up in the active workbench window editors and updates their
	 * content based on the new revision of the object provided
	 * 
	 * @param object <code>ModelObject</code> - the new revision of the object edited
	 */
	public static void updateEditorContent(final ModelObject object) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editorPart;
		IEditorInput editorInput;
		IEditorReference[] editorReferences = page.getEditorReferences();
		for (IEditorReference editorReference : editorReferences) {
			editorPart = editorReference.getEditor(false);
			if (editorPart == null) {
				continue;
			}
			editorInput = editorPart.getEditorInput();
			if (editorInput instanceof AbstractEditorInput) {
				ModelObject inputObject = ((AbstractEditorInput)editorInput).getInputObject();
				// An editor matches only when its input has the same concrete class and an equal
				// numeric id. longValue() avoids comparing boxed Long references. Matching parts
				// are cast to AbstractEditor.
				if (object.getClass().equals(inputObject.getClass()) && object.getId().longValue() == inputObject.getId().longValue()) {
					((AbstractEditor)editorPart).forceContentRefresh();
				}
			}
		}
	}
	

	/**
	 * Looks up in the active workbench window editors and updates their
	 * name.
	 * <br/>
	 * If the editor is an <code>AbstractSavableEditor</code> its part name is set to the new value,
	 * otherwise, for an <code>AbstractEditor</code>, the part name is set to the details header
	 * built from the new value and the editor gets the focus
	 * 
	 * @param object <code>ModelObject</code> - the new revision of the object edited
	 * @param newValue <code>String</code> the new value for the edited editor name field
	 * 
	 * @see AbstractEditor#setPartName(String)
	 * @see AbstractSavableEditor#setPartName(String)
	 */
	public static void updateEditorTite(final ModelObject object, final String newValue) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editorPart;
		IEditorInput editorInput;
		IEditorReference[] editorReferences = page.getEditorReferences();
		for (IEditorReference editorReference : editorReferences) {
			editorPart = editorReference.getEditor(false);
			if (editorPart == null) {
				continue;
			}
			editorInput = editorPart.getEditorInput();
			if (editorInput instanceof AbstractEditorInput) {
				ModelObject inputObject = ((AbstractEditorInput)editorInput).getInputObject();
				if (object.getClass().equals(inputObject.getClass()) && object.getId().longValue() == inputObject.getId().longValue()) {
					// Savable editors are tested first, so an editor that is also an
					// AbstractEditor gets the raw value and no focus change.
					if (editorPart instanceof AbstractSavableEditor) {
						((AbstractSavableEditor)editorPart).setPartName(newValue);
					}else if(editorPart instanceof AbstractEditor){
						((AbstractEditor)editorPart).setPartName(I18n.getMessage(I18n.DETAILS_HEADER, new Object[]{newValue}));
						((AbstractEditor)editorPart).setFocus();
					}
				}
			}
		}
	}
	
	
	/**
	 * Looks up in the active workbench window and closes all editors matching the
	 * type provided by the domain object passed as argument.
	 * <p/>
	 * Editors are closed without saving their content, thus calling user can ensure
	 * that required saving operations have been completed before calling
	 * this method.
	 * 
	 * @param resource <code>IBissapResource</code> - the resource requesting editors close
	 */
	public static void closeEditors(final IBissapResource resource){
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		/* List of editors to be closed */
		List<IEditorReference> editorsToBeClosed = new ArrayList<IEditorReference>();
		/** List of the resource children (sequences) */
		List<Long> children = new ArrayList<Long>();
		/* Id of the object whose editors are closed; null closes all editors of the matching IDs */
		Long id;

		/* Cases are the resource object types */
		switch(resource.getObjectType()){
		// Type 2 closes the editor opened on the parent object, matched against the parent id, not
		// the resource's own.
		case IBissapResource.APPLICATION_DOCUMENT:
			id = resource.getParent().getObjectId();
			break;
			
		// Type 100 matches editors on its own id. It also collects the ids of its grandchildren
		// (the children of each child), so feature and publication editors opened on them close
		// too. An empty child set leaves the list empty.
		case IBissapResource.SEQUENCE:
			id = resource.getObjectId();
			Set<IBissapResource> childrenList = resource.getChildren();
			if (!childrenList.isEmpty()) {
				for (IBissapResource childList : childrenList) {
					for (IBissapResource child : childList.getChildren()) {
						children.add(child.getObjectId());
					}
				}
			}
			break;
			
		// These types set id to null. Every open editor whose ID is returned by getEditorIDs is
		// then closed, whatever object it shows.
		case 415034:
			id = null;
			break;
			
		case 415038:
			id = null;
			break;
			
		case 415039:
			id = null;
			break;
			
		case 415046:
			id = null;
			break;
			
		case 415047:
			id = null;
			break;
			
		case 415048:
			id = null;
			break;
			
		case 415052:
			id = null;
			break;

		case 415130:
			id = null;
			break;
		
		case 415180:
			id = null;
			break;
		
		case 415326:
			id = null;
			break;
		
		// Any other type matches its own object id. getEditorIDs still throws
		// IllegalArgumentException for types it does not list, so this method rejects those types
		// as well.
		default:
			id = resource.getObjectId();
			break;
		}
		
		String[] editorIDs = getEditorIDs(resource);
		IEditorReference[] editorReferences = page.getEditorReferences();
		ModelObject input;
		for (IEditorReference editorReference : editorReferences) {
			try {
				String editorID = editorReference.getId();
				if (id != null) {
					// Grandchild matching runs only when ids were collected, which happens only
					// for type 100.
					if (!children.isEmpty() && editorID.equals(FEATURE_EDITOR_ID)) {
						// The cast requires every feature or publication editor input to be an
						// AbstractEditorInput.
						input = ((AbstractEditorInput)editorReference.getEditorInput()).getInputObject();
						if (children.contains(input.getId().longValue())) {
							editorsToBeClosed.add(editorReference);
						}
					}
					if (!children.isEmpty() && editorID.equals(PUBLICATION_EDITOR_ID)) {
						input = ((AbstractEditorInput)editorReference.getEditorInput()).getInputObject();
						if (children.contains(input.getId().longValue())) {
							editorsToBeClosed.add(editorReference);
						}
					}
					for (String editID : editorIDs) {
						if (editorID.equals(editID)) {
							input = ((AbstractEditorInput)editorReference.getEditorInput()).getInputObject();
							// Compared through longValue() so equal ids in distinct Long objects
							// still match.
							if (id.longValue() == input.getId().longValue()) {
								editorsToBeClosed.add(editorReference);
								break;
							}
						}
					}
				}else{
					for (String editID : editorIDs) {
						if (editorID.equals(editID)) {
							editorsToBeClosed.add(editorReference);
							break;
						}
					}
				}
			} catch (PartInitException e) {
				// An editor whose input cannot be restored is reported and skipped, and the
				// remaining editors are still examined.
				MessageDialog.openError(Display.getDefault().getActiveShell(), e.getMessage(), e.getMessage());
				LOG.error(e);
			}
		}
		
		if (!editorsToBeClosed.isEmpty()) {
			IEditorReference[] editorRefs = new IEditorReference[editorsToBeClosed.size()];
			editorRefs = editorsToBeClosed.toArray(editorRefs);
			page.closeEditors(editorRefs, false);
		}
	}
	
	/**
	 * Returns the editor IDs used for the type of the resource
	 * provided.
	 * 
	 * @param resource <code>IBissapResource</code> - the domain object resource for which
	 * editor IDs need to be retrieved
	 * @return <code>String[]</code> - the editor IDs belonging to the requested type 
	 * @throws IllegalArgumentException if the resource type is not recognized
	 */
	public static String[] getEditorIDs(final IBissapResource resource){
		List<String> ids = new ArrayList<String>();
		/* Cases are the resource object types */
		switch(resource.getObjectType()){
		
		// Several type codes share an editor ID. A type mapped to several IDs lets closeEditors
		// match any of those editors.
		case IBissapResource.PROJECT:
			ids.add(PROJECT_EDITOR_ID);
			break;
		
		case IBissapResource.APPLICATION_DOCUMENT:
			ids.add(PROJECT_EDITOR_ID);
			break;
			
		case IBissapResource.APPLICATION_REFERENCE:
			ids.add(REFERENCE_EDITOR_ID);
			break;
			
		case IBissapResource.INTERNATIONAL_PRIORITY_CLAIM:
			ids.add(INTERNATIONAL_PRIORITY_CLAIM_EDITOR_ID);
			break;
	
		case IBissapResource.REGIONAL_PRIORITY_CLAIM:
			ids.add(REGIONAL_PRIORITY_CLAIM_EDITOR_ID);
			break;
		
		case IBissapResource.NATIONAL_PRIORITY_CLAIM:
			ids.add(NATIONAL_PRIORITY_CLAIM_EDITOR_ID);
			break;	
			
		case IBissapResource.UNKNOWN_PRIORITY_CLAIM:
			ids.add(UNKNOWN_PRIORITY_CLAIM_EDITOR_ID);
			break;
			
		case IBissapResource.APPLICANT:
			ids.add(LEGAL_APPLICANT_EDITOR_ID);
			break;
			
		case IBissapResource.SEQUENCE:
			ids.add(SEQUENCE_EDITOR_ID);
			ids.add(FEATURE_EDITOR_ID);
			ids.add(PUBLICATION_EDITOR_ID);
			break;
			
		case IBissapResource.PUBLICATION:
			ids.add(PUBLICATION_EDITOR_ID);
			break;
			
		case IBissapResource.FEATURE:
			ids.add(FEATURE_EDITOR_ID);
			break;
			
		case 415034:
			ids.add(REFERENCE_EDITOR_ID);
			break;
			
		// This type covers all four priority claim editors.
		case 415038:
			ids.add(INTERNATIONAL_PRIORITY_CLAIM_EDITOR_ID);
			ids.add(REGIONAL_PRIORITY_CLAIM_EDITOR_ID);
			ids.add(NATIONAL_PRIORITY_CLAIM_EDITOR_ID);
			ids.add(UNKNOWN_PRIORITY_CLAIM_EDITOR_ID);
			break;
			
		case 415039:
			ids.add(INTERNATIONAL_PRIORITY_CLAIM_EDITOR_ID);
			break;
	
		case 415046:
			ids.add(REGIONAL_PRIORITY_CLAIM_EDITOR_ID);
			break;
		
		case 415047:
			ids.add(NATIONAL_PRIORITY_CLAIM_EDITOR_ID);
			break;
		
		case 415048:
			ids.add(UNKNOWN_PRIORITY_CLAIM_EDITOR_ID);
			break;
	
		case 415052:
			ids.add(LEGAL_APPLICANT_EDITOR_ID);
			break;
			
		case 415130:
			ids.add(SEQUENCE_EDITOR_ID);
			ids.add(FEATURE_EDITOR_ID);
			ids.add(PUBLICATION_EDITOR_ID);
			break;
			
		case 415180:
			ids.add(PUBLICATION_EDITOR_ID);
			break;
			
		case 415326:
			ids.add(FEATURE_EDITOR_ID);
			break;
		// Unlisted types fail here rather than returning an empty array.
		default:
			throw new IllegalArgumentException("Type: "+resource.getObjectType()+" not recognized.");
		}
		String[] editorIDs = new String[ids.size()];
		editorIDs = ids.toArray(editorIDs);
		return editorIDs;
	}
}
