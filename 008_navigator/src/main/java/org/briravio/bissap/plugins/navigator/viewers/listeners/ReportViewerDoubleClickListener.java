/*
 * Handles double clicks in the verification report: it selects the entry's project in the
 * navigator, then either offers a repair dialog or opens an editor on the object the entry points
 * at. doubleClick picks a handler first by the entry's class and then by its object type id.
 * Repair paths save their result through ContentManager or the ServiceFactory services and then
 * schedule a VerifyProjectJob so the report is rebuilt. Editor paths go through openEditor, which
 * maps the type id to an editor id, and getEditorInput, which resolves the object from a UI
 * delegate or loads it by id and attaches a problem/hint tooltip.
 */
package org.briravio.bissap.plugins.navigator.viewers.listeners;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.SystemUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.application.ApplicationReference;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bissap.plugins.io.st25.ui.AddTaxonomyDialog;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.CreateLegalApplicantDialog;
import org.briravio.bissap.plugins.navigator.dialogs.CreateNaturalApplicantDialog;
import org.briravio.bissap.plugins.navigator.dialogs.CreateSequenceDialog;
import org.briravio.bissap.plugins.navigator.editors.FeatureEditor;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicantEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.ApplicationReferenceEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.FeatureEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.PriorityClaimEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.ProjectMetatadaEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.jobs.VerifyProjectJob;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.plugins.verification.reportEntries.feature.FeatureSourceUnknownOrganismNameWarning;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.ArtificialSequenceWithoutExplanationError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceIncorrectLengthError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceUnknownOrganismNameError;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceUnknownOrganismNameWarning;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.utils.BiSSAPMessageDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.reportProvider.reportEntries.DuplicateSequenceError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.MissingSequenceWarning;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoApplicantsInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoSequencesInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Listener of double clicks in the report viewer. The current version leads to
 * the editors of the corresponding objects.
 * 
 */
public class ReportViewerDoubleClickListener implements IDoubleClickListener {

	/**
	 * Used only to record exceptions thrown while the progress service runs a repair operation;
	 * the user is not shown them.
	 */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator
			.getDefault(), ReportViewerDoubleClickListener.class);

	/**
	 * The if/else chain is tested top to bottom, so an entry matching an earlier class test never
	 * reaches the type-id branch or a later test; reordering the branches changes which handler
	 * runs for an entry.
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		ISelection selection = event.getSelection();
		// Selections that are not structured are ignored, so the double click then does nothing.
		if (selection instanceof IStructuredSelection) {
			final Object obj = ((IStructuredSelection) selection)
					.getFirstElement();
			// The cast requires the first selected element to be a ReportEntry; the same variable
			// is used in every branch below.
			final ReportEntry exception = (ReportEntry) obj;

			// Select the current Project in the navigation panel
			final IBissapResource projectUI = UIDelegateHelper.getInstance()
					.getUIObject(
							new UIDelegateKey(IBissapResource.PROJECT, (exception
									.getProjectId())));
			// Runs before any dispatch, so the project stays selected even when the user later
			// cancels a dialog or declines a confirmation.
			EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection(
					projectUI), true);

			// Read once; it drives the application-document branch and is passed on to every
			// openEditor fallback.
			final int objectTypeId = exception.getObjectTypeId();

			// A document with no applicants is repaired by creating one: the user picks legal or
			// natural, fills in the dialog, and the result is added and verified.
			if (exception instanceof NoApplicantsInDocumentError) {
				final Shell shell = Display.getDefault().getActiveShell();
				IBissapResource documentUI = UIDelegateHelper.getInstance()
						.getUIObject(
								new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT, exception
										.getObjectId()));
				// The returned index follows the button order: 0 legal, 1 natural, 2 cancel. Any
				// other value leaves dialog null, and the block below is then skipped.
				int decision = BiSSAPMessageDialog.openDecisionWithCancel(shell,
						I18n.DECISION_REQUIRED, I18n.CHOOSE_APPLICANT_TYPE,
						new String[] { I18n.PERSON_TYPE_LEGAL,
								I18n.PERSON_TYPE_NATURAL });
				AbstractSavableDialog dialog = null;
				if (decision == 0) {
					dialog = new CreateLegalApplicantDialog(shell);
				} else if (decision == 1) {
					dialog = new CreateNaturalApplicantDialog(shell);
				} else if (decision == 2) {
					// response is cancel
					return;
				}

				if (null != dialog) {
					// get ui object for applicant list
					IBissapResource listUI = null;
					// Finds the first ApplicantListUI child of the document. If there is none,
					// listUI stays null and is passed as-is to addNew and to the verify job.
					Collection<IBissapResource> children2 = documentUI
							.getChildren();
					for (IBissapResource child : children2) {
						if (child instanceof ApplicantListUI) {
							listUI = child;
							break;

						}
					}
					// The dialog receives the document's UI delegate, not the project delegate
					// selected above.
					dialog.setProject(documentUI);
					int result = dialog.open();
					// Every result other than CANCEL counts as acceptance; a null object from the
					// dialog still adds nothing.
					if (result != Window.CANCEL) {
						ModelObject object = (ModelObject) dialog.getObject();
						if (object != null) {
							// The new object is added under the list delegate first, so the verify
							// job that follows sees it; the job is scoped to that list delegate.
							ContentManager.getInstance()
									.addNew(listUI, object);
							// pass on to verifyjob
							VerifyProjectJob job = new VerifyProjectJob(
									I18n.VERIFYING_PROJECT, listUI, false);
							// LONG priority lets shorter jobs in the queue run before
							// verification.
							job.setPriority(Job.LONG);
							job.schedule();
						}
					}
				}
			} else if (exception instanceof NoSequencesInDocumentError) {
				// get ui object for document
				IBissapResource listUI = null;
				// Same create-and-verify flow as the applicant case, but with a sequence dialog
				// and the SequenceListUI child as the target list.
				final Shell shell = Display.getDefault().getActiveShell();
				IBissapResource documentUI = UIDelegateHelper.getInstance()
						.getUIObject(
								new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT, exception
										.getObjectId()));
				// The dialog is created before the list is searched, so the null check further
				// down always passes in this branch.
				AbstractSavableDialog dialog = new CreateSequenceDialog(shell);
				Collection<IBissapResource> children2 = documentUI
						.getChildren();
				for (IBissapResource child : children2) {
					if (child instanceof SequenceListUI) {
						listUI = child;
						break;

					}
				}

				if (null != dialog) {
					dialog.setProject(documentUI);
					int result = dialog.open();
					if (result != Window.CANCEL) {
						ModelObject object = (ModelObject) dialog.getObject();
						if (object != null) {
							ContentManager.getInstance()
									.addNew(listUI, object);
							// pass on to verifyjob
							VerifyProjectJob job = new VerifyProjectJob(
									I18n.VERIFYING_PROJECT, listUI, false);
							job.setPriority(Job.LONG);
							job.schedule();
						}
					}
				}
			} else if (objectTypeId == IBissapResource.APPLICATION_DOCUMENT) {
				// get ui object for document
				IBissapResource documentUI = UIDelegateHelper.getInstance()
						.getUIObject(
								new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT, exception
										.getObjectId()));
				IBissapResource listUI = null;
				final Shell shell = Display.getDefault().getActiveShell();
				AbstractSavableDialog dialog = null;
				// For a missing sequence, the create dialog is prefilled with the start of the
				// reported location as its sequence number.
				if (exception instanceof MissingSequenceWarning) {
					dialog = new CreateSequenceDialog(shell);
					((CreateSequenceDialog) dialog)
							.setSequenceNumber(((MissingSequenceWarning) exception)
									.getSequenceLocation().getStart());
					// The located SequenceListUI becomes the target for addNew and verification
					// once the dialog is accepted.
					Collection<IBissapResource> children = documentUI
							.getChildren();
					for (IBissapResource child : children) {
						if (child instanceof SequenceListUI) {
							listUI = child;
							break;
						}
					}
				} else if (exception instanceof DuplicateSequenceError) {
					// A duplicate cannot be repaired from here; the entry's message is shown and
					// the method returns before any dialog.
					MessageDialog.openError(shell, I18n.ERROR_HEADER,
							exception.getMessage());
					return;
				} else {
					// Any other document-level entry opens the project properties editor. dialog
					// stays null, so the create block below is skipped.
					IEditorInput input = getEditorInput(exception);
					EditorUtils
							.openEditor(
									"org.briravio.bissap.plugins.Navigator.editProjectPropertiesEditor",
									input);
				}

				// Reached with a non-null dialog only by the MissingSequenceWarning path above.
				if (null != dialog) {
					dialog.setProject(documentUI);
					int result = dialog.open();
					if (result != Window.CANCEL) {
						ModelObject object = (ModelObject) dialog.getObject();
						if (object != null) {
							ContentManager.getInstance()
									.addNew(listUI, object);
							// pass on to verifyjob
							VerifyProjectJob job = new VerifyProjectJob(
									I18n.VERIFYING_PROJECT, listUI, false);
							job.setPriority(Job.LONG);
							job.schedule();
						}
					}

				}

			} // open editor for artificial sequence
			else if (exception instanceof ArtificialSequenceWithoutExplanationError) {
				// For an artificial sequence without explanation, the sequence is loaded by id so
				// its source feature can be edited.
				Sequence seq = ServiceFactory.getInstance()
						.getSequenceService().findById(
								(exception.getObjectId()));

				if (seq != null) {
					List<Feature> sourceFeature = seq.getSourceFeature();
					if (!sourceFeature.isEmpty()) {
						// Only the first source feature is used; a sequence with no source
						// features opens nothing.
						Feature source = sourceFeature.get(0);
						UIDelegateKey key = new UIDelegateKey(
								IBissapResource.FEATURE, source
										.getId());
						IBissapResource uiObject = UIDelegateHelper
								.getInstance().getUIObject(key);
						// Uses the feature's registered delegate if there is one, or loads the
						// feature by id.
						AbstractEditorInput editorInput = getFeatureEditorInput(
								uiObject, source.getId());
						if (null != editorInput) {
							EditorUtils
									.openEditor(
											"org.briravio.bissap.navigator.editors.FeatureEditor",
											editorInput);
							// The editor part is looked up again after opening so its note
							// qualifier can be selected; this requires the part to be a
							// FeatureEditor.
							IEditorPart editor = EditorUtils
									.findEditor(
											"org.briravio.bissap.navigator.editors.FeatureEditor",
											editorInput);
							if (null != editor) {
								((FeatureEditor) editor).selectQualifier("note");
							}

						}
					}
				}
			} else if (exception instanceof SequenceUnknownOrganismNameWarning) {
				// Declining the confirmation falls through to the normal editor for the entry's
				// type. Accepting leads to the taxonomy dialog prefilled with the unknown
				// organism.
				boolean process = MessageDialog.openConfirm(Display
						.getDefault().getActiveShell(), I18n.CONFIRM_HEADER,
						I18n.NEW_ORGANISM_CONFIRMATION_MESSAGE);
				if (process) {
					String organism = ((SequenceUnknownOrganismNameWarning) exception)
							.getOrganism();
					final AddTaxonomyDialog dialog = new AddTaxonomyDialog(
							Display.getDefault().getActiveShell(), organism);
					if (dialog.open() != Window.CANCEL) {
						final TaxonomyName newItem = dialog.getObject();
						if (null != newItem) {
							// A final copy of projectUI is made so the anonymous operation below
							// can capture it.
							final IBissapResource projectUIFinal = projectUI;

							// The operation saves the new taxonomy name and translation table,
							// then re-verifies the whole project inside the same progress dialog.
							WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {

								@Override
								protected void execute(IProgressMonitor monitor)
										throws CoreException,
										InvocationTargetException,
										InterruptedException {
									// No total is declared with beginTask; 50 units are reported
									// up front and one more for each poll below.
									monitor.worked(50);
									ServiceFactory
											.getInstance()
											.getTaxonomyService()
											.save(
													newItem.getName(),
													newItem.getTranslTable());
									// verify
									VerifyProjectJob job = new VerifyProjectJob(
											I18n.VERIFYING_PROJECT,
											projectUIFinal, false);
									job.setPriority(Job.LONG);
									job.schedule();
									int count = 50;
									// Polls once a second until the job reaches NONE, so the
									// progress dialog stays open until verification ends. For
									// example, a 3.5 s verification gives about four polls,
									// reporting worked(51) through worked(54).
									while (job.getState() != Job.NONE) {
										monitor.worked(++count);
										Thread.sleep(1000);
									}

									monitor.done();
								}

							};
							try {
								// The first argument forks the operation off the UI thread, so the
								// sleep loop does not block the display. The second argument makes
								// it not cancelable.
								PlatformUI.getWorkbench()
										.getProgressService().run(true, false,
												addNameJob);
							} catch (InvocationTargetException e1) {
								// Failures are only logged; the taxonomy may already be saved when
								// one occurs.
								LOG.error(e1);
							} catch (InterruptedException e1) {
								LOG.error(e1);
							}
						}
					}
				} else {
					openEditor(exception, objectTypeId);
				}
			} else if (exception instanceof SequenceUnknownOrganismNameError) {
				// Same flow as the warning case above, for the error form of an unknown organism
				// name.
				boolean process = MessageDialog.openConfirm(Display
						.getDefault().getActiveShell(), I18n.CONFIRM_HEADER,
						I18n.NEW_ORGANISM_CONFIRMATION_MESSAGE);
				if (process) {
					String organism = ((SequenceUnknownOrganismNameError) exception)
							.getOrganism();
					final AddTaxonomyDialog dialog = new AddTaxonomyDialog(
							Display.getDefault().getActiveShell(), organism);
					if (dialog.open() != Window.CANCEL) {
						final TaxonomyName newItem = dialog.getObject();
						if (null != newItem) {
							// Captured by the anonymous operation, which verifies the whole
							// project rather than a single list.
							final IBissapResource projectUIFinal = projectUI;

							WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {

								@Override
								protected void execute(IProgressMonitor monitor)
										throws CoreException,
										InvocationTargetException,
										InterruptedException {
									monitor.worked(50);
									ServiceFactory
											.getInstance()
											.getTaxonomyService()
											.save(
													newItem.getName(),
													newItem.getTranslTable());
									// verify
									VerifyProjectJob job = new VerifyProjectJob(
											I18n.VERIFYING_PROJECT,
											projectUIFinal, false);
									job.setPriority(Job.LONG);
									job.schedule();
									// Same one-second polling as above; the dialog closes only
									// after the verify job is done.
									int count = 50;
									while (job.getState() != Job.NONE) {
										monitor.worked(++count);
										Thread.sleep(1000);
									}

									monitor.done();
								}

							};
							try {
								PlatformUI.getWorkbench()
										.getProgressService().run(true, false,
												addNameJob);
							} catch (InvocationTargetException e1) {
								LOG.error(e1);
							} catch (InterruptedException e1) {
								LOG.error(e1);
							}
						}
					}
				} else {
					openEditor(exception, objectTypeId);
				}
			} else if (exception instanceof SequenceIncorrectLengthError) {
				// The length the verifier measured; it is shown in the confirmation and written to
				// the sequence if the user accepts.
				final Long actualLength = ((SequenceIncorrectLengthError) exception)
						.getActualLength();
				// The message is built by formatting UPDATE_INCORRECT_SEQ_LENGTH with the actual
				// length as its only argument.
				boolean process = MessageDialog.openConfirm(Display
						.getDefault().getActiveShell(), I18n.CONFIRM_HEADER,
						I18n
								.getMessage(I18n.UPDATE_INCORRECT_SEQ_LENGTH,
										new Object[] { actualLength }));
				if (process) {
					// load the sequence to update
					final Sequence sequence = ServiceFactory.getInstance()
							.getSequenceService().findById(
									exception.getObjectId());
					// If the sequence cannot be loaded, the sequence editor is opened instead of
					// updating.
					if (null != sequence) {

						final IBissapResource projectUIFinal = projectUI;
						WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {

							@Override
							protected void execute(IProgressMonitor monitor)
									throws CoreException,
									InvocationTargetException,
									InterruptedException {
								monitor.worked(50);
								// The loaded object is changed inside the operation, so the change
								// happens off the UI thread just before the update is saved.
								sequence.setLength(actualLength);
								ServiceFactory
										.getInstance()
										.getSequenceService()
										.updateSequence(
												sequence);
								// verify
								VerifyProjectJob job = new VerifyProjectJob(
										I18n.VERIFYING_PROJECT, projectUIFinal,
										false);
								job.setPriority(Job.LONG);
								job.schedule();
								int count = 50;
								while (job.getState() != Job.NONE) {
									monitor.worked(++count);
									Thread.sleep(1000);
								}

								monitor.done();
							}

						};
						// Runs forked and not cancelable, like the taxonomy operations.
						try {
							PlatformUI.getWorkbench().getProgressService()
									.run(true, false, addNameJob);
						} catch (InvocationTargetException e1) {
							LOG.error(e1);
						} catch (InterruptedException e1) {
							LOG.error(e1);
						}

					} else {
						openEditor(exception, objectTypeId);
					}
				} else {
					// Declining the length correction opens the normal editor so the user can edit
					// by hand.
					openEditor(exception, objectTypeId);
				}
			} else if (exception instanceof FeatureSourceUnknownOrganismNameWarning) {
				// Same taxonomy repair flow as the sequence cases, triggered by an unknown
				// organism name on a feature's source.
				boolean process = MessageDialog.openConfirm(Display
						.getDefault().getActiveShell(), I18n.CONFIRM_HEADER,
						I18n.NEW_ORGANISM_CONFIRMATION_MESSAGE);
				if (process) {
					String organism = ((FeatureSourceUnknownOrganismNameWarning) exception)
							.getOrganism();
					final AddTaxonomyDialog dialog = new AddTaxonomyDialog(
							Display.getDefault().getActiveShell(), organism);
					// Cancelling the taxonomy dialog ends the handler without opening any editor.
					if (dialog.open() != Window.CANCEL) {
						final TaxonomyName newItem = dialog.getObject();
						if (null != newItem) {
							final IBissapResource projectUIFinal = projectUI;
							WorkspaceModifyOperation addNameJob = new WorkspaceModifyOperation() {

								@Override
								protected void execute(IProgressMonitor monitor)
										throws CoreException,
										InvocationTargetException,
										InterruptedException {
									monitor.worked(50);
									ServiceFactory
											.getInstance()
											.getTaxonomyService()
											.save(
													newItem.getName(),
													newItem.getTranslTable());
									// verify
									VerifyProjectJob job = new VerifyProjectJob(
											I18n.VERIFYING_PROJECT,
											projectUIFinal, false);
									job.setPriority(Job.LONG);
									job.schedule();
									// Progress counting starts after the initial 50 units, as in
									// the other operations.
									int count = 50;
									while (job.getState() != Job.NONE) {
										monitor.worked(++count);
										Thread.sleep(1000);
									}

									monitor.done();
								}

							};
							try {
								PlatformUI.getWorkbench()
										.getProgressService().run(true, false,
												addNameJob);
							} catch (InvocationTargetException e1) {
								LOG.error(e1);
							} catch (InterruptedException e1) {
								LOG.error(e1);
							}
						}
					}
				} else {
					openEditor(exception, objectTypeId);
				}
			} else {
				// open standard editor

				openEditor(exception, objectTypeId);
			}
		}
	}

	/**
	 * Maps a type id to an editor id. Types with no case, such as APPLICATION_DOCUMENT, leave
	 * editorID null and nothing opens. Every listed case also has a case in getEditorInput, so the
	 * IllegalArgumentException there is not raised through this method.
	 */
	private void openEditor(ReportEntry exception, int objectTypeId) {
		String editorID = null;
		switch (objectTypeId) {
		case IBissapResource.APPLICATION_REFERENCE:
			editorID = "org.briravio.bissap.plugins.Navigator.applicationReferenceEditor";
			break;
		case IBissapResource.INTERNATIONAL_PRIORITY_CLAIM:
			editorID = "org.briravio.bissap.navigator.editors.internationalPriorityClaimEditor";
			break;
		case IBissapResource.REGIONAL_PRIORITY_CLAIM:
			editorID = "org.briravio.bissap.navigator.editors.regionalPriorityClaimEditor";
			break;
		case IBissapResource.NATIONAL_PRIORITY_CLAIM:
			editorID = "org.briravio.bissap.navigator.editors.nationalPriorityClaimEditor";
			break;
		case IBissapResource.UNKNOWN_PRIORITY_CLAIM:
			editorID = "org.briravio.bissap.navigator.editors.unknownPriorityClaimEditor";
			break;
		case IBissapResource.APPLICANT:
			// Every applicant opens the legal applicant editor, whatever the applicant's kind.
			editorID = "org.briravio.bissap.navigator.editors.LegalApplicantEditor";
			break;
		case IBissapResource.SEQUENCE:
			editorID = "org.briravio.bissap.navigator.editors.SequenceEditor";
			break;
		case IBissapResource.FEATURE:
			editorID = "org.briravio.bissap.navigator.editors.FeatureEditor";
			break;

		}

		// Skips building an input for unmapped types.
		if (StringUtils.isNotBlank(editorID)) {
			IEditorInput input = getEditorInput(exception);
			if (null != input) {
				EditorUtils.openEditor(editorID, input);
			}
		}
	}

	/**
	 * Resolves the entry's UI delegate through UIDelegateHelper, then builds a type-specific
	 * editor input. Sequences and features are looked up in SequencesViewer's loaded page instead,
	 * because those delegates may be paged out.
	 */
	private IEditorInput getEditorInput(ReportEntry exception) {
		UIDelegateKey key = getKey(exception);
		Long objectId = exception.getObjectId();
		IBissapResource uiObject = UIDelegateHelper.getInstance().getUIObject(
				key);
		AbstractEditorInput input = null;
		switch (exception.getObjectTypeId()) {
		case IBissapResource.APPLICATION_DOCUMENT:
			// For a document, the editor edits its parent project, so the parent's object id is
			// used. This requires a delegate to be registered for the document.
			IBissapResource parent = uiObject.getParent();
			input = getDocumentEditorInput(parent, parent.getObjectId());
			break;
		case IBissapResource.APPLICATION_REFERENCE:
			input = getReferenceEditorInput(uiObject, objectId);
			break;
		case IBissapResource.INTERNATIONAL_PRIORITY_CLAIM:
			input = getClaimEditorInput(uiObject, objectId);
			break;
		case IBissapResource.REGIONAL_PRIORITY_CLAIM:
			input = getClaimEditorInput(uiObject, objectId);
			break;
		case IBissapResource.NATIONAL_PRIORITY_CLAIM:
			input = getClaimEditorInput(uiObject, objectId);
			break;
		case IBissapResource.UNKNOWN_PRIORITY_CLAIM:
			input = getClaimEditorInput(uiObject, objectId);
			break;
		case IBissapResource.APPLICANT:
			input = getApplicantEditorInput(uiObject, objectId);
			break;
		case IBissapResource.SEQUENCE:
			// The delegate from UIDelegateHelper is replaced by the viewer's loaded sequence. If
			// the sequence is not on the current page, the page is reloaded around it and the
			// lookup is retried.
			uiObject = SequencesViewer.getInstance().getRoot().getSequence(
					objectId);
			if (uiObject == null) {
				SequenceLocation sequenceLocation = exception
						.getSequenceLocation();
				if (sequenceLocation != null) {
					// The location start is a 1-based sequence number. For example, start 120 sets
					// the jump target "120" and reloads from zero-based offset 119, with a page
					// size taken from MAX_SEQUENCES_PER_PAGE.
					int sequenceNumber = sequenceLocation.getStart().intValue();
					// The reload targets the currently selected application document, which need
					// not be the document the entry came from.
					Long applicationDocumentId = EclipseRCPUtils
							.findCurrentSelectedApplicationDocument()
							.getObjectId();
					SequencesViewer.getInstance().setJumpToSequence(
							"" + sequenceNumber);
					SequencesViewer.getInstance().reloadForApplicationDocumentId(
							applicationDocumentId,
							sequenceNumber - 1,
							BissapPreferenceAccessor.getInstance().getInt(
									"MAX_SEQUENCES_PER_PAGE"),
							true);
					uiObject = SequencesViewer.getInstance().getRoot()
							.getSequence(objectId);
				}
			}
			// If the retried lookup still finds nothing, getSequenceEditorInput loads the sequence
			// by id instead.
			input = getSequenceEditorInput(uiObject, objectId);
			break;
		case IBissapResource.FEATURE:
			// Sequence level Feature
			uiObject = SequencesViewer.getInstance().getRoot().getFeatureUI(
					objectId);
			if (uiObject == null) {
				SequenceLocation sequenceLocation = exception
						.getSequenceLocation();
				if (sequenceLocation != null) {
					int sequenceNumber = sequenceLocation.getStart().intValue();
					Long applicationDocumentId = EclipseRCPUtils
							.findCurrentSelectedApplicationDocument()
							.getObjectId();
					SequencesViewer.getInstance().setJumpToSequence(
							"" + sequenceNumber);
					SequencesViewer.getInstance().reloadForApplicationDocumentId(
							applicationDocumentId,
							sequenceNumber - 1,
							BissapPreferenceAccessor.getInstance().getInt(
									"MAX_SEQUENCES_PER_PAGE"),
							true);
					uiObject = SequencesViewer.getInstance().getRoot()
							.getFeatureUI(objectId);
				}
			}
			// A null delegate here makes getFeatureEditorInput load the feature from the service.
			input = getFeatureEditorInput(uiObject, objectId);
			break;
		default:
			// Thrown for any type id without a case above, before a tooltip is set.
			throw new IllegalArgumentException();
		}
		// The tooltip has two lines, "Problem: message" and "Hint: hint", joined by the platform
		// line separator. Every case above builds a new input, so input is non-null here.
		input.setTooltip(new StringBuilder(String.valueOf(I18n.PROBLEM)).append(": ").append(
				exception.getMessage()).append(SystemUtils.LINE_SEPARATOR)
				.append(I18n.HINT).append(": ").append(exception.getHint())
				.toString());
		return input;
	}

	/**
	 * Uses the project held by the delegate when one exists; otherwise it loads the project by id.
	 * An input is returned even when the project is null.
	 */
	private AbstractEditorInput getDocumentEditorInput(IBissapResource uiObject,
			Long objectId) {
		BissapProject project = null;
		if (uiObject != null) {
			project = (BissapProject) uiObject.getObject();
		} else {
			project = ServiceFactory.getInstance().getBissapProjectService()
					.findById(objectId);
		}
		return new ProjectMetatadaEditorInput(project, "", true);
	}

	/**
	 * Uses the same delegate-first, then service-by-id lookup as the other input builders. The
	 * resulting feature input is passed true.
	 */
	private AbstractEditorInput getFeatureEditorInput(IBissapResource featureUI,
			Long featureID) {
		Feature feature = null;
		if (featureUI != null) {
			feature = (Feature) featureUI.getObject();
		} else {
			feature = ServiceFactory.getInstance().getFeatureService().findById(
					featureID);
		}
		return new FeatureEditorInput(feature, true);
	}

	/**
	 * All four priority-claim types share this builder and one PriorityClaimEditorInput type; only
	 * the editor id chosen in openEditor differs.
	 */
	private AbstractEditorInput getClaimEditorInput(IBissapResource claimUI,
			Long claimID) {
		PriorityClaim claim = null;
		if (claimUI != null) {
			claim = (PriorityClaim) claimUI.getObject();
		} else {
			claim = ServiceFactory.getInstance().getPriorityClaimService()
					.findById(claimID);
		}
		return new PriorityClaimEditorInput(claim, true);
	}

	/**
	 * The applicant comes from the delegate if one is found, or is loaded by id; the input is
	 * built the same way for legal and natural applicants.
	 */
	private AbstractEditorInput getApplicantEditorInput(IBissapResource applicantUI,
			Long applicantID) {
		Applicant applicant = null;
		if (applicantUI != null) {
			applicant = (Applicant) applicantUI.getObject();
		} else {
			applicant = ServiceFactory.getInstance().getApplicantService()
					.findById(applicantID);
		}
		return new ApplicantEditorInput(applicant, true);
	}

	/**
	 * Unlike the other builders, the sequence input also receives the delegate itself, which may
	 * be null when the sequence was loaded by id.
	 */
	private AbstractEditorInput getSequenceEditorInput(IBissapResource sequenceUI,
			Long sequenceID) {
		Sequence sequence = null;
		if (sequenceUI != null) {
			sequence = (Sequence) sequenceUI.getObject();
		} else {
			sequence = ServiceFactory.getInstance().getSequenceService()
					.findById(sequenceID);
		}
		return new SequenceEditorInput(sequenceUI, sequence, true);
	}

	/**
	 * Falls back to the application reference service when no reference delegate is registered.
	 */
	private AbstractEditorInput getReferenceEditorInput(
			IBissapResource referenceUI, Long referenceID) {
		ApplicationReference reference = null;
		if (referenceUI != null) {
			reference = (ApplicationReference) referenceUI.getObject();
		} else {
			reference = ServiceFactory.getInstance()
					.getApplicationReferenceService().findById(referenceID);
		}
		return new ApplicationReferenceEditorInput(reference, true);
	}

	/**
	 * Builds the lookup key from the entry's type id and object id, in the same order doubleClick
	 * uses for its own keys.
	 */
	private UIDelegateKey getKey(ReportEntry exception) {
		Long objectId = exception.getObjectId();
		int objectTypeId = exception.getObjectTypeId();
		return new UIDelegateKey(objectTypeId, objectId);
	}

}
