package org.briravio.bissap.plugins.navigator.jobs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.io.export.ExportEngine;
import org.briravio.bissap.io.export.ExportEngineFactory;
import org.briravio.bissap.io.export.ExportEngineFactoryProvider;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.viewers.BissapProjectViewer;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.verification.engine.VerificationEngineFactory;
import org.briravio.bissap.plugins.verification.reportEntries.feature.CDSWitoutCorrespondingSequenceWarning;
import org.briravio.bissap.plugins.verification.rules.applicant.ApplicantRule;
import org.briravio.bissap.plugins.verification.rules.applicationReference.ApplicationReferenceRule;
import org.briravio.bissap.plugins.verification.rules.priorityClaim.PriorityClaimRule;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceNumberRule;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DBDataProvider;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * An export job which exports a project to the local file system.
 * 
 */
public final class ExportProjectJob extends Job
{
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ExportProjectJob.class);
	private ExportProperties exportProperties;
	private boolean verify = true;

	/**
	 * Creates a new export project job.
	 * 
	 * @param name
	 *            the name of the job.
	 * @param exportProperties
	 *            the export properties
	 */
	public ExportProjectJob(String name, ExportProperties exportProperties)
	{
		// Verification before export is on by default.
		this(name, exportProperties, true);
	}

	/**
	 * Creates a new export project job.
	 * 
	 * @param name
	 *            the name of the job.
	 * @param exportProperties
	 *            the export properties
	 * @param verify
	 *            whether the project is verified before the export
	 */
	public ExportProjectJob(String name, ExportProperties exportProperties, boolean verify)
	{
		super(name);
		this.exportProperties = exportProperties;
		this.verify = verify;
	}

	/**
	 * Executes the jobs. Opens a new file in a new editor and refreshes the report view.
	 * 
	 * @param monitor
	 *            the progress monitor
	 * @return {@link org.eclipse.core.runtime.Status#OK_STATUS} on completion, otherwise
	 *         {@link org.eclipse.core.runtime.Status#CANCEL_STATUS}
	 */
	protected IStatus run(IProgressMonitor monitor)
	{
		boolean refresh = false;
		Long documentId = exportProperties.getApplicationDocumentID();
		Long seqCount = ServiceFactory.getInstance().getSequenceService().coutSequencesForApplicationDocument(documentId);
		// Export project job and verification job count as 1 job. Export is the second step.
		final int workerCount = seqCount.intValue() * 2;

		// The task size is twice the sequence count; for example, 40 sequences give 80 units. With
		// no sequences the size is 0, and every fractional worked() call below adds 0.
		monitor.beginTask(I18n.EXPORTING_PROJECT, workerCount);

		// Check if the progress is still running.
		monitor.worked((int) (workerCount * 0.05));
		// After the first 5% (4 of 80 units), a cancel stops the job before any data has been
		// changed.
		if (monitor.isCanceled())
		{
			return Status.CANCEL_STATUS;
		}

		// Generate stub sequences for the missing gaps
		Set<Long> gaps = ServiceFactory.getInstance().getSequenceService().getGapsInSequenceNumbers(documentId);
		// A stub is added for each missing sequence number so that the numbers run without holes;
		// refresh makes the viewers reload them later.
		if (!gaps.isEmpty())
		{
			monitor.subTask(I18n.GENERATE_EMPTY_SEQUENCES);

			for (Long gap : gaps)
			{
				Sequence stubSequence = Sequence.getEmptySequence();
				stubSequence.setApplicationDocumentId(documentId);
				stubSequence.setSequenceNumber(gap);
				ServiceFactory.getInstance().getSequenceService().addSequence(stubSequence, false);
				refresh = true;
			}
		}

		// Add missing sources for sequences.
		List<Sequence> noSourceSequences = ServiceFactory.getInstance().getSequenceService()
				.findSequencesWithoutSource(documentId);
		// Sequences without a source get one created; when createSource returns null, the sequence
		// is left unchanged.
		for (Sequence sequence : noSourceSequences)
		{
			Feature source = Feature.createSource(sequence);
			if (source != null)
			{
				// Add the note only if a sequence is generated
				if (sequence.getGenerated())
				{
					// A generated sequence is expected to have a corresponding CDS feature; its
					// decorated name and its sequence's number fill the note.
					Qualifier note = new Qualifier();
					note.setName("note"); // set the proper qualifier name

					Feature feature = ServiceFactory.getInstance().getFeatureService()
							.findCorrespondingCDSFeature(sequence.getId());
					Sequence seq = ServiceFactory.getInstance().getSequenceService().findById(feature.getSequenceId());

					note.setValue(I18n.getMessage(I18n.SEQUENCE_GENERATED_NOTE, new Object[] {
							feature.getDecoratedName(), seq.getSequenceNumber() }));
					source.addQualifier(note);
				}
				// The second argument is true only for "PRT" sequences.
				ServiceFactory.getInstance().getFeatureService()
						.addFeature(source, "PRT".equals(sequence.getMoleculeType()));
				refresh = true;
			}
		}

		// Check if the progress is still running.
		monitor.worked((int) (workerCount * 0.25));
		// Progress now totals 30% (4 + 20 of 80 units); stubs and sources added so far are kept if
		// the job is cancelled.
		if (monitor.isCanceled())
		{
			return Status.CANCEL_STATUS;
		}

		// Verify the project before the export.
		if (verify)
		{
			monitor.subTask(I18n.VERIFYING_PROJECT);
			
			DataProvider dataProvider = new DBDataProvider(documentId);
			// Clear the previous reports of the project.
			ReportProvider reports = ReportProviderImpl.getInstance();
			// Only this project's reports are cleared, so the later missing-protein check reads
			// this verification's results.
			reports.clearList(exportProperties.getProjectID());
			
			VerificationEngine projectVerification = VerificationEngineFactory.getInstance();
			projectVerification.registerReportProvider(reports);
			projectVerification.registerDataProvider(dataProvider);

			// Remove the rules which are not applied on this export.
			RuleProvider ruleProvider = projectVerification.getRuleProvider();

			// The applicant, application reference and priority claim rules are kept only for .xml
			// exports; the sequence number rule is removed for every export.
			if (!"xml".equals(FilenameUtils.getExtension(exportProperties.getFilename())))
			{
				ruleProvider.deleteRule(new ApplicantRule());
				ruleProvider.deleteRule(new ApplicationReferenceRule());
				ruleProvider.deleteRule(new PriorityClaimRule());
			}
			ruleProvider.deleteRule(new SequenceNumberRule());

			try
			{
				final Display display = Display.getDefault();

				// A result of 4 means that errors were found
				boolean errorsFound = projectVerification.verifyProject(monitor) == 4;

				if (errorsFound)
				{
					// On errors the job ends here: the user is told to fix them, the viewers and
					// report view are refreshed, and nothing is exported.
					monitor.done();
					display.syncExec(new Runnable()
					{
						public void run()
						{
							MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
									I18n.FIX_ERRORS_FIRST);
							BissapProjectViewer.getViewer().refresh(true);
							SequencesViewer.getViewer().refresh(true);
							showReportViewer();
						}
					});

					return Status.CANCEL_STATUS;
				}
				else
				{
					// Without errors, the viewers and the report view are still refreshed before
					// the export continues.
					display.syncExec(new Runnable()
					{
						public void run()
						{
							BissapProjectViewer.getViewer().refresh(true);
							SequencesViewer.getViewer().refresh(true);
							showReportViewer();
						}
					});
				}
			}
			catch (VerifyException e1)
			{
				// If verification cannot be performed, the export is aborted as well.
				LOG.error(e1);
				final Display display = Display.getDefault();
				display.syncExec(new Runnable()
				{
					public void run()
					{
						MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, I18n.getMessage(
								I18n.VERIFICATION_OF_THE_PROJECT_CANNOT_BE_PERFORMED, new Object[] { "" }));
					}
				});

				return Status.CANCEL_STATUS;
			}
		}

		// Check if the progress is still running.
		monitor.worked((int) (workerCount * 0.5));
		// Progress now totals 80% (4 + 20 + 40 of 80 units from these calls).
		if (monitor.isCanceled())
		{
			return Status.CANCEL_STATUS;
		}

		// Generate missing proteins
		if (exportProperties.isGenerateMissingProteins()
				&& ReportProviderImpl.getInstance().hasWarning(exportProperties.getProjectID(),
						CDSWitoutCorrespondingSequenceWarning.class))
		{
			// Proteins are generated only when requested and a CDS-without-sequence warning is
			// stored for this project; when verify is false, whatever reports already exist decide
			// this.
			List<Sequence> cdsSequences = ServiceFactory.getInstance().getSequenceService()
					.findCodingSequencesWithMissingProtein(documentId);

			for (Sequence sequence : cdsSequences)
			{
				// Only CDS features without a translated sequence number are collected, and their
				// IDs are passed to the operation.
				List<Long> seqIds = new ArrayList<Long>();

				// Get a list with the IDs of all CDS features without a translated sequence
				for (Feature cds : sequence.getCDSFeatures())
				{
					if (cds.getTranslatedSequenceNumber() == null)
					{
						seqIds.add(cds.getId());
					}
				}

				// Generate the protein sequences
				final GenerateProteinSequenceOperation protein = new GenerateProteinSequenceOperation(
						sequence.getId(), seqIds.toArray(new Long[] {}));

				final Display display = Display.getDefault();
				// Each operation runs on the UI thread, unforked and not cancellable; failures are
				// only logged and the export continues.
				display.syncExec(new Runnable()
				{
					public void run()
					{
						try
						{
							PlatformUI.getWorkbench().getProgressService().run(false, false, protein);
						}
						catch (InvocationTargetException e)
						{
							LOG.error(e);
						}
						catch (InterruptedException e)
						{
							LOG.error(e);
						}
					}
				});
			}
			// Refresh is set whenever protein generation was attempted, even when no sequence
			// needed it.
			refresh = true;
		}

		if (refresh)
		{
			// One asynchronous reload covers every stub, source and protein added above.
			ContentManager.getInstance().asyncReloadSequencesForDocumentId(documentId);
		}

		// This is the last cancellation point before any file is written.
		if (monitor.isCanceled())
		{
			return Status.CANCEL_STATUS;
		}

		final Display display = Display.getDefault();

		// Call the processor for the export
		try
		{
			ExportEngineFactory exportEngineFactory = ExportEngineFactoryProvider.getExportEngineFactory();

			ExportEngine exporter = exportEngineFactory.getExportEngine(exportProperties);

			exporter.exportProject(monitor, workerCount);
		}
		catch (ExportException e)
		{
			// An export failure is reported and ends the job; nothing is zipped or offered for
			// opening.
			LOG.error(e);

			final Display dsp = Display.getDefault();
			dsp.syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					
					MessageDialog.openError(dsp.getActiveShell(), I18n.ERROR_HEADER, I18n.PROJECT_CANNOT_BE_EXPORTED);
				}
			});
			monitor.done();
			return Status.CANCEL_STATUS;
		}

		// Create zip output file.
		if (exportProperties.isCompressOutput())
		{
			try
			{
				String bissapXml = exportProperties.getFilename();

				String extension = FilenameUtils.getExtension(bissapXml);
				// The zip sits next to the export with only the extension replaced; for example,
				// out.xml gives out.zip.
				String ezipXml = StringUtils.removeEnd(bissapXml, extension) + "zip";

				File zipFile = new File(ezipXml);
				// If deleting an existing zip fails, that is only logged; the stream below then
				// overwrites the file.
				if (zipFile.exists())
				{
					try
					{
						FileUtils.forceDelete(zipFile);
					}
					catch (IOException e)
					{
						LOG.error(e);
					}
				}
				FileOutputStream zipOutStream = new FileOutputStream(zipFile);

				// With the stylesheet copied, the zip also takes the stylesheet, DTD, CSS and
				// images from the export's folder.
				if (exportProperties.isCopyStylesheet())
				{
					String xmlPath = FilenameUtils.getFullPathNoEndSeparator(bissapXml);
					FileUtils.zipFiles(zipOutStream, new File[] { new File(bissapXml), new File(xmlPath, "arrow.gif"),
							new File(xmlPath, "bg_header.gif"), new File(xmlPath, "logo.gif"),
							new File(xmlPath, "navL1H_bg.gif"), new File(xmlPath, "st26.css"),
							new File(xmlPath, "st26.xsl"), new File(xmlPath, "st26-pb-1.dtd"),
							new File(xmlPath, "system.gif") });
				}
				else
				{
					FileUtils.zipFiles(zipOutStream, new File[] { new File(bissapXml) });
				}

			}
			catch (Exception ex)
			{
				// A zipping failure is logged and reported, and the job ends.
				LOG.error(ex);
				display.syncExec(new Runnable()
				{
					public void run()
					{
						MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER,
								I18n.PROJECT_CANNOT_BE_EXPORTED);
					}
				});
				monitor.done();
				return Status.CANCEL_STATUS;
			}
		}

		// Show a message dialog and open the file.
		display.syncExec(new Runnable()
		{
			public void run()
			{
				// Show a message dialog and ask for an opening the generated file
				boolean openEditorAnswer = MessageDialog.openQuestion(display.getActiveShell(),
						I18n.QUESTION_HEADER, I18n.OPEN_GENERATED_FILE);

				if (openEditorAnswer)
				{
					// Open the file in an editor
					IFileStore fileStore = EFS.getLocalFileSystem().getStore(
							new File(exportProperties.getFilename()).toURI());
					IEditorInput editorInput = new FileStoreEditorInput(fileStore);

					IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage activePage = workbenchWindow.getActivePage();

					try
					{
						// MATCH_INPUT | MATCH_ID reuses an editor of this type that already shows
						// the file instead of opening a second one.
						activePage.openEditor(editorInput, "org.briravio.bissap.ui.editors.TextEditor", true,
								IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
						activePage.getActiveEditor().setFocus();

						// For an XML export with a copied stylesheet, also open the file in a browser
						if (exportProperties.getFilename().endsWith(I18n.XML_FILE_EXT)
								&& exportProperties.isCopyStylesheet())
						{
							IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(null);
							browser.openURL(new URL("file:///" + exportProperties.getFilename()));
						}
					}
					catch (PartInitException e)
					{
						LOG.error(e);
					}
					catch (MalformedURLException e)
					{
						LOG.error(e);
					}
				}
			}
		});

		monitor.done();

		// OK is returned on completion; cancellation, verification outcomes and export or zipping
		// failures return CANCEL.
		return Status.OK_STATUS;
	}

	/**
	 * Opens and activates the report view.
	 */
	private void showReportViewer()
	{
		// Activate the report view after verification
		try
		{
			// This must run on the UI thread; both callers reach it through syncExec.
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage activePage = workbenchWindow.getActivePage();

			// Without an active page, nothing is shown.
			if (activePage != null)
			{
				IViewPart reportView = activePage.findView("org.briravio.bissap.plugins.verifier.report.ReportView");

				// VIEW_CREATE opens the view without activating it, so setFocus below brings it
				// forward.
				if (reportView == null)
				{
					reportView = activePage.showView("org.briravio.bissap.plugins.verifier.report.ReportView", null,
							IWorkbenchPage.VIEW_CREATE);
				}

				reportView.setFocus();
			}
		}
		catch (PartInitException e)
		{
			LOG.error(e);
		}
	}
}
