/*
 * Runs project verification as a background Eclipse job over an array of items, each resolved to a
 * ProjectUI. For each project it registers a new DB data provider and the report provider with the
 * engine from VerificationEngineFactory, removes the sequence-number rule, and calls verifyProject
 * with the job's monitor. Progress is 10 units of setup plus 90 split across items. When the loop
 * ends, UI-thread work shows an optional summary dialog, refreshes the project and sequence
 * viewers, and brings up the report view.
 */
package org.briravio.bissap.plugins.navigator.jobs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.BissapProjectViewer;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.verification.engine.VerificationEngineFactory;
import org.briravio.bissap.plugins.verification.rules.sequence.SequenceNumberRule;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DBDataProvider;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;

public final class VerifyProjectJob extends Job {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), VerifyProjectJob.class);

	/**
	 * Entries may be null, a ProjectUI, or anything else, which is cast to IBissapResource.
	 */
	private Object[] items;

	/**
	 * Defaults to true and gates only the final summary dialog; per-project error dialogs, viewer
	 * refreshes and the report view always happen.
	 */
	private boolean showEndMessage = true;

	/**
	 * this() runs first with the default of true, so the assignment afterwards overrides it.
	 */
	public VerifyProjectJob(String name, Object item, boolean showEndMessage) {
		this(name, new Object[] { item });
		this.showEndMessage = showEndMessage;
	}

	public VerifyProjectJob(String name, Object[] items) {
		super(name);

		this.items = items;
	}

	/**
	 * The flag is read only in the final UI runnable, so a change before run finishes still takes
	 * effect.
	 */
	public void setShowEndMessage(boolean showEndMessage) {
		this.showEndMessage = showEndMessage;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// The 100 units split as 5 + 5 for setup and 90 for the items loop.
		monitor.beginTask(I18n.VERIFYING_PROJECT, 100);
		monitor.worked(5);

		monitor.subTask(I18n.INITIALIZING_VERIFICATION_ENGINE);
		monitor.worked(5);
		monitor.subTask(I18n.VERIFYING);

		if (monitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}

		// Integer division, so with 4 items each gets 22 and 2 units are never reported; with 3
		// items each gets 30.
		int part = 90 / items.length;

		boolean valid = true;
		for (Object item : items) {
			// Skip null items
			if ((item != null)) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}

				// Get the ProjectUI directly or from the resource
				ProjectUI projectUI;
				if (item instanceof ProjectUI) {
					projectUI = (ProjectUI) item;
				} else {
					// An item that is neither a ProjectUI nor an IBissapResource makes this cast
					// throw ClassCastException.
					projectUI = EclipseRCPUtils.findProjectUI((IBissapResource) item);
				}

				// Unresolved items are skipped without consuming their share of progress.
				if (projectUI == null) {
					continue;
				}

				monitor.subTask(I18n.VERIFYING + ": " + projectUI.getName());

				Long projectId = projectUI.getObjectId();
				// The data provider is keyed by the application document id, while the report list
				// is cleared by the project id.
				Long applicationDocumentID = projectUI.getApplicationDocumentUI().getObjectId();

				// Prepare the verification
				DataProvider dataProvider = new DBDataProvider(applicationDocumentID);

				ReportProvider reportEngine = ReportProviderImpl.getInstance();
				// Clear list if any errors was detected before
				reportEngine.clearList(projectId);

				// The providers are registered again for every item, so each verification uses the
				// data provider built for that project.
				VerificationEngine verificationEngine = VerificationEngineFactory.getInstance();

				// Prepare report engine and data provider
				verificationEngine.registerReportProvider(reportEngine);
				verificationEngine.registerDataProvider(dataProvider);

				RuleProvider ruleProvider = verificationEngine.getRuleProvider();

				// Remove rule to verify sequence number
				ruleProvider.deleteRule(new SequenceNumberRule());

				try {
					int result = verificationEngine.verifyProject(monitor);
					// Only a result of 4 clears valid; any other value leaves the run counted as
					// valid.
					if (result == 4) {
						valid = false;
					}
				} catch (VerifyException e) {
					LOG.error(projectUI.getName() + ": " + e);
					final Display display = Display.getDefault();
					// syncExec blocks this job thread until the user closes the error dialog on
					// the UI thread.
					display.syncExec(new Runnable() {
						@Override
						public void run() {
							MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, I18n
									.getMessage(I18n.VERIFICATION_OF_THE_PROJECT_CANNOT_BE_PERFORMED, new Object[] { projectUI.getName() }));
						}
					});
					// The continue skips monitor.worked(part) and leaves valid unchanged for this
					// project.
					continue;
				}

				monitor.worked(part);
			}
		}

		monitor.done();

		// The two branches differ only in which summary dialog they open.
		final Display display = Display.getDefault();
		if (valid) {
			display.syncExec(new Runnable() {
				@Override
				public void run() {
					if (showEndMessage) {
						MessageDialog.openInformation(display.getActiveShell(), I18n.INFORMATION_HEADER, I18n.NO_ERRORS);
					}

					BissapProjectViewer.getViewer().refresh(true);
					SequencesViewer.getViewer().refresh(true);

					showReportViewer();
				}
			});
		} else {
			display.syncExec(new Runnable() {
				@Override
				public void run() {
					if (showEndMessage) {
						MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, I18n.ERRORS_DETECTED);
					}

					BissapProjectViewer.getViewer().refresh(true);
					SequencesViewer.getViewer().refresh(true);

					showReportViewer();
				}
			});
		}

		// OK_STATUS is returned whether or not errors were found; only cancellation returns
		// CANCEL_STATUS.
		return Status.OK_STATUS;
	}

	/**
	 * Called only from the UI runnables above; it reuses an open report view or creates one with
	 * VIEW_CREATE, then focuses it, and does nothing when there is no active page.
	 */
	private void showReportViewer() {
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (activePage != null) {
				IViewPart view = activePage.findView("org.briravio.bissap.plugins.verifier.report.ReportView");
				if (view == null) {
					view = activePage.showView("org.briravio.bissap.plugins.verifier.report.ReportView", null, IWorkbenchPage.VIEW_CREATE);
				}
				view.setFocus();
			}
		} catch (PartInitException exception) {
			LOG.error(exception);
		}
	}

}
