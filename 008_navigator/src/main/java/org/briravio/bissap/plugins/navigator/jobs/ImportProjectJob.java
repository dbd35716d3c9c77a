/*
 * Runs a project import as an Eclipse background job. It checks the file with the import engine,
 * stores the project, and then reads the stored sequences in pages of 500. For each sequence it
 * links every CDS feature to a stored sequence of the same document whose hash matches the CDS
 * translation, and adds a SIGNAL feature there when peptide features allow it. It then reloads
 * workspace content and, when the verify flag is set, runs the verification engine. Every dialog
 * and viewer update goes through Display.syncExec, and cancelling between the storing and joining
 * steps deletes the imported project through deleteImportedDocument.
 */
package org.briravio.bissap.plugins.navigator.jobs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.exceptions.LocationMergingException;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.location.Location;
import org.briravio.bissap.model.sequence.location.LocationFactory;
import org.briravio.bissap.model.util.location.LocationTool;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateHelper;
import org.briravio.bissap.plugins.navigator.utils.UIDelegateKey;
import org.briravio.bissap.plugins.navigator.viewers.BissapProjectViewer;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.verification.engine.VerificationEngineFactory;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceNumberRule;
import org.briravio.bissap.translation.TranslateTool;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DBDataProvider;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Each instance runs one import; the engine and the verify flag are fixed at construction.
 */
public final class ImportProjectJob extends Job {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ImportProjectJob.class);

	/**
	 * Supplies canImport, which gates the job, and importProject, which stores the data and
	 * returns the application document id used by every later step.
	 */
	private ImportEngine importEngine = null;

	/**
	 * When false, run skips the verification step and ends right after reloading workspace
	 * content.
	 */
	private boolean verify = true;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            job name
	 * @param importEngine
	 *            import engine
	 */
	public ImportProjectJob(String name, ImportEngine importEngine) {
		// Defaults verify to true, so imports made through this constructor are always verified.
		this(name, importEngine, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            job name
	 * @param importEngine
	 *            import engine
	 * @param verify
	 *            verify flag
	 */
	public ImportProjectJob(String name, ImportEngine importEngine, boolean verify) {
		super(name);
		this.importEngine = importEngine;
		this.verify = verify;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		final Display display = Display.getDefault();

		// Progress is measured against 100 units, and the sub-task label is updated before each
		// phase.
		monitor.beginTask(I18n.IMPORTING_PROJECT, 100);
		monitor.worked(5);
		monitor.subTask(I18n.VALIDATINF_FILE);

		// A rejected file ends the job with CANCEL_STATUS before anything is stored, so there is
		// nothing to clean up.
		boolean canImport = importEngine.canImport();

		if (!canImport) {
			// syncExec blocks the job thread until the dialog is closed, because SWT dialogs must
			// be opened on the UI thread.
			display.syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, I18n.INCORRECT_FILE);
				}
			});
			return Status.CANCEL_STATUS;
		}

		if (monitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}

		monitor.worked(25);
		monitor.subTask(I18n.STORING_PROJECT);

		Long applicationDocumentID = null;
		try {
			// Returns the stored application document's id, which the joining loop, verification
			// and cleanup all look up by.
			applicationDocumentID = importEngine.importProject(monitor);
		} catch (ImportException e) {
			LOG.error(e);
			display.syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
							I18n.PROJECT_COULD_NOT_BE_LOADED);
				}
			});
			return Status.CANCEL_STATUS;
		}

		if (monitor.isCanceled()) {
			// Cleanup is skipped when the id is null or -1, so only a real stored document is
			// deleted.
			if (applicationDocumentID != null && applicationDocumentID != -1L) {
				deleteImportedDocument(applicationDocumentID);
			}
			return Status.CANCEL_STATUS;
		}

		monitor.worked(50);

		monitor.subTask(I18n.JOINING_CDS_WITH_GENERATED_SEQUENCES_IF_ANY);
		try {
			// offset counts pages, not rows. The first query starts at 0, and later queries start
			// at offset * 500: after two pages offset is 2, so the next page begins at row 1000.
			// An empty or null page ends the loop.
			int offset = 0;
			for (List<Sequence> sequences = ServiceFactory.getInstance().getSequenceService()
					.findFullSequencesWithCDSByDocumentId(applicationDocumentID, offset, 500); 
					sequences != null
					&& !sequences.isEmpty(); sequences = ServiceFactory.getInstance().getSequenceService()
					.findFullSequencesWithCDSByDocumentId(applicationDocumentID, offset * 500, 500)) {

				// Each sequence is first tried one CDS at a time, and the merged-location fallback
				// below runs only when that fails.
				for (Sequence sequence : sequences) {
					List<Feature> cdss = sequence.getCDSFeatures();
					// Becomes false only when a CDS translation has no hash match or translating
					// throws; a CDS that translates to null is skipped without clearing it.
					boolean joined = true;
					for (Feature cds : cdss) {
						try {
							Sequence translatedSequence = TranslateTool.translateSequence(sequence, cds);
							if (translatedSequence == null) {
								continue;
							}
							String translatedSequenceData = translatedSequence.getSequence();
							// Looks for a sequence in the same document whose hash matches the
							// translated residues, also passing this sequence's number.
							Sequence potentialMatch = ServiceFactory.getInstance().getSequenceService()
									.findByHash(applicationDocumentID, translatedSequenceData,
											sequence.getSequenceNumber());
							if (potentialMatch != null) {
								cds.setTranslatedSequenceNumber(potentialMatch.getSequenceNumber());
								cds.setTranslatedSequenceId(potentialMatch.getId());
								// The translation qualifier is added only when absent, and its
								// value is wrapped in double quotes.
								if (!cds.hasQualifier("translation")) {
									cds.addQualifier(new Qualifier("translation", StringUtils.wrapStringAround(
											translatedSequenceData, "\"")));
								}
								ServiceFactory.getInstance().getFeatureService().updateFeature(cds, false);

								List<Feature> sigPeptides = sequence.getFeaturesWithKey("sig_peptide");
								List<Feature> matPeptides = sequence.getFeaturesWithKey("mat_peptide");
								List<Feature> signals = potentialMatch.getFeaturesWithKey("SIGNAL");
								// sig_peptide takes priority over mat_peptide, and a SIGNAL
								// feature is made only if the matched sequence has none yet.
								// Example: sig_peptide 10..72 gives (72 - 10 + 1) / 3 = 21, so
								// SIGNAL 1..21.
								if (!sigPeptides.isEmpty() && signals.isEmpty()) {
									Location location = LocationFactory.parseLocation(sigPeptides.get(0).getLocation()
											.getLocation());
									int end = (location.getMax() - location.getMin() + 1) / 3;
									generateSignalFeature(potentialMatch.getId(), end);
								} else {
									if (!matPeptides.isEmpty() && signals.isEmpty()) {
										Location cdsLocation = LocationFactory.parseLocation(cds.getLocation()
												.getLocation());
										// The signal length is the distance from the CDS start to
										// the mat_peptide start, in codons. Example: CDS starting
										// at 100 and mat_peptide at 160 gives (160 - 100) / 3 =
										// 20, so SIGNAL 1..20.
										int end = (LocationFactory
												.parseLocation(matPeptides.get(0).getLocation().getLocation())
												.getMin() - cdsLocation.getMin()) / 3;
										generateSignalFeature(potentialMatch.getId(), end);
									}
								}
							} else {
								// The remaining CDS features are not tried, but those already
								// matched keep their stored updates.
								joined = false;
								break;
							}
						} catch (TranslationException e) {
							LOG.error(e);
							joined = false;
							break;
						}
					}
					if (!joined) {
						// The fallback collects the locations of all CDS features of the sequence,
						// including ones matched above, and merges them into one.
						List<String> locations = new ArrayList<String>();
						for (Feature cds : cdss) {
							FeatureLocation location = cds.getLocation();
							locations.add(location.getLocation());
						}
						try {
							Feature joinedCDS = new Feature();
							String mergedLocation = LocationTool.getMergedLocation(locations);
							if (mergedLocation == null) {
								// continue here and at the null translation below moves on to the
								// next sequence, leaving its CDS features unchanged.
								continue;
							}
							joinedCDS.setLocation(new FeatureLocation(mergedLocation));
							Sequence translatedSequence = TranslateTool.translateSequence(sequence, joinedCDS);
							if (translatedSequence == null) {
								continue;
							}
							String translatedSequenceData = translatedSequence.getSequence();
							Sequence potentialMatch = ServiceFactory.getInstance().getSequenceService()
									.findByHash(applicationDocumentID, translatedSequenceData,
											sequence.getSequenceNumber());
							// Stored changes happen only when the merged translation matches.
							// Notes of the old CDS features become misc_feature features, the
							// joined CDS is added, and then the originals are deleted.
							if (potentialMatch != null) {
								joinedCDS.setSequenceId(sequence.getId());
								joinedCDS.setKey("CDS");
								Feature misFeature;
								for (Feature cds : cdss) {
									FeatureLocation location = cds.getLocation();
									Qualifier noteQualifier = cds.getNoteQualifier();
									if (noteQualifier != null) {
										misFeature = new Feature();
										misFeature.setKey("misc_feature");
										misFeature.setLocation(location);
										misFeature.setSequenceId(sequence.getId());
										// The note's ids are cleared before it is attached to the
										// new misc_feature, so it is not stored with the ids it
										// had on the old CDS.
										noteQualifier.setFeatureId(null);
										noteQualifier.setId(null);
										misFeature.addQualifier(noteQualifier);
										// The second argument is true only when the sequence's
										// molecule type is PRT.
										ServiceFactory.getInstance().getFeatureService()
												.addFeature(misFeature, "PRT".equals(sequence.getMoleculeType()));
									}
								}
								joinedCDS.setLocation(new FeatureLocation(mergedLocation));
								joinedCDS.setTranslatedSequenceNumber(potentialMatch.getSequenceNumber());
								joinedCDS.setTranslatedSequenceId(potentialMatch.getId());
								if (!joinedCDS.hasQualifier("translation")) {
									joinedCDS.addQualifier(new Qualifier("translation", StringUtils.wrapStringAround(
											translatedSequenceData, "\"")));
								}
								ServiceFactory.getInstance().getFeatureService()
										.addFeature(joinedCDS, "PRT".equals(sequence.getMoleculeType()));
								// The originals are removed only after the joined CDS has been
								// added.
								for (Feature cds : cdss) {
									ServiceFactory.getInstance().getFeatureService().deleteFeature(cds.getId());
								}

								List<Feature> sigPeptides = sequence.getFeaturesWithKey("sig_peptide");
								List<Feature> matPeptides = sequence.getFeaturesWithKey("mat_peptide");
								List<Feature> signals = potentialMatch.getFeaturesWithKey("SIGNAL");
								if (!sigPeptides.isEmpty() && signals.isEmpty()) {
									Location location = LocationFactory.parseLocation(sigPeptides.get(0).getLocation()
											.getLocation());
									int end = (location.getMax() - location.getMin() + 1) / 3;
									generateSignalFeature(potentialMatch.getId(), end);
								} else {
									if (!matPeptides.isEmpty() && signals.isEmpty()) {
										// Uses the start of the merged location, so the
										// mat_peptide offset is measured from the joined CDS.
										Location cdsLocation = LocationFactory.parseLocation(joinedCDS.getLocation()
												.getLocation());
										int end = (LocationFactory
												.parseLocation(matPeptides.get(0).getLocation().getLocation())
												.getMin() - cdsLocation.getMin()) / 3;
										generateSignalFeature(potentialMatch.getId(), end);
									}
								}
							}
						} catch (LocationMergingException e) {
							LOG.error(e);
						} catch (ParseException e) {
							LOG.error(e);
						}

					}
				}
				// Advances to the next page after every sequence of this page has been handled.
				offset++;
			}
		} catch (TranslationException e) {
			LOG.error(e);
		} catch (Exception e) {
			deleteImportedDocument(applicationDocumentID);
			LOG.error(e);
			display.syncExec(new Runnable() {
				public void run() {
					MessageDialog
							.openError(display.getActiveShell(), I18n.ERROR_HEADER, I18n.PROBLEMS_WITH_STORING);
				}
			});
			return Status.CANCEL_STATUS;
		}

		if (monitor.isCanceled()) {
			// After joining, the stored changes are discarded with the whole imported project.
			deleteImportedDocument(applicationDocumentID);
			return Status.CANCEL_STATUS;
		}

		monitor.worked(75);
		monitor.subTask(I18n.UPDATING_WORKSPACE);

		// Reloads content after the database changes so the viewers refreshed below show the new
		// project.
		ContentManager.getInstance().reinitializeAll();

		monitor.worked(85);

		if (verify) {
			monitor.subTask(I18n.VERIFYING_PROJECT);

			// A cancel at this point keeps the imported project; only verification is skipped.
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}

			BissapProject project = ServiceFactory.getInstance().getBissapProjectService()
					.findByApplicationDocumentId(applicationDocumentID);

			// Verification reads data from the stored document, and the project's earlier report
			// entries are cleared before the new run.
			DataProvider dataProvider = new DBDataProvider(applicationDocumentID);
			ReportProvider reportEngine = ReportProviderImpl.getInstance();
			reportEngine.clearList(project.getId());

			VerificationEngine verificationEngine = VerificationEngineFactory.getInstance();
			verificationEngine.registerReportProvider(reportEngine);
			verificationEngine.registerDataProvider(dataProvider);

			RuleProvider ruleProvider = verificationEngine.getRuleProvider();
			// SequenceNumberRule is removed from the engine's rule provider before this
			// verification runs.
			ruleProvider.deleteRule(new SequenceNumberRule());

			try {
				// A result of 0 leads to the no-errors message; any other value leads to the
				// errors-detected message.
				final int valid = verificationEngine.verifyProject(monitor);

				// Finds the project's tree node so it can be selected after verification; when no
				// UI object exists, projectUI stays null and no selection is made.
				IBissapResource uiObject = UIDelegateHelper.getInstance().getUIObject(
						new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT, applicationDocumentID));
				final ProjectUI projectUI;
				if (uiObject != null) {
					projectUI = EclipseRCPUtils.findProjectUI(uiObject);
				} else {
					projectUI = null;
				}

				if (valid == 0) {
					// Both outcomes refresh the viewers, show the report view and select the
					// project; only the dialog differs.
					display.syncExec(new Runnable() {
						public void run() {
							MessageDialog.openInformation(display.getActiveShell(), I18n.INFORMATION_HEADER,
									I18n.NO_ERRORS);
							BissapProjectViewer.getViewer().refresh(true);
							SequencesViewer.getViewer().refresh(true);
							showReportViewer();
							if (projectUI != null) {
								EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection(projectUI), true);
							}
						}
					});
				} else {
					display.syncExec(new Runnable() {
						public void run() {
							MessageDialog
									.openError(display.getActiveShell(), I18n.ERROR_HEADER, I18n.ERRORS_DETECTED);
							BissapProjectViewer.getViewer().refresh(true);
							SequencesViewer.getViewer().refresh(true);
							showReportViewer();
							if (projectUI != null) {
								EclipseRCPUtils.setProjectViewerSelection(new StructuredSelection(projectUI), true);
							}
						}
					});
				}

			} catch (VerifyException e) {
				LOG.error(e);
				display.syncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(
								display.getActiveShell(),
								I18n.ERROR_HEADER,
								I18n.getMessage(I18n.VERIFICATION_OF_THE_PROJECT_CANNOT_BE_PERFORMED, new Object[] {
										"",
								}));
					}
				});
				return Status.CANCEL_STATUS;
			}
		}

		// Reached only on the success path, with or without verification.
		monitor.done();
		return Status.OK_STATUS;
	}

	/**
	 * Delete imported document.
	 * 
	 * @param applicationDocumentID
	 *            application document id
	 */
	private void deleteImportedDocument(Long applicationDocumentID) {
		// Loads the project before deleting it, so its applicant list is still held in memory for
		// the loop that deletes each applicant afterwards.
		BissapProject project = ServiceFactory.getInstance().getBissapProjectService()
				.findByApplicationDocumentId(applicationDocumentID);
		ServiceFactory.getInstance().getBissapProjectService().delete(project.getId());
		for (Applicant applicant : project.getApplicationDocument().getApplicants()) {
			ServiceFactory.getInstance().getApplicantService().delete(applicant.getId());
		}
	}

	/**
	 * Create SIGNAL feature for Sequence.
	 * 
	 * @param seqId
	 *            the Sequence id
	 * @param end
	 *            the end of the feature
	 */
	private void generateSignalFeature(Long seqId, int end) {
		// Adds a SIGNAL feature at 1..end to the matched sequence, passing true to addFeature. For
		// example, end 21 gives location "1..21".
		Feature signal = new Feature();
		signal.setKey("SIGNAL");
		signal.setSequenceId(seqId);

		StringBuilder sb = new StringBuilder("1..");
		sb.append(end);
		String location = sb.toString();

		signal.setLocation(new FeatureLocation(location));
		ServiceFactory.getInstance().getFeatureService().addFeature(signal, true);
	}

	/**
	 * Shows report viewer.
	 */
	private void showReportViewer() {
		try {
			// Runs on the UI thread, since it is only called inside syncExec. The report view is
			// reused if it is already open; otherwise it is created with VIEW_CREATE and then
			// given focus. Nothing happens when there is no active page.
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (activePage != null) {
				IViewPart view = activePage.findView("org.briravio.bissap.plugins.verifier.report.ReportView");
				if (view == null) {
					view = activePage.showView("org.briravio.bissap.plugins.verifier.report.ReportView", null,
							IWorkbenchPage.VIEW_CREATE);
				}
				view.setFocus();
			}

		} catch (PartInitException e) {
			// A view that cannot be opened is only logged, so the job result is unaffected.
			LOG.error(e);
		}
	}
}
