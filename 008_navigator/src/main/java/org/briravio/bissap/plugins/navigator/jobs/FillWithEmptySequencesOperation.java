/*
 * Fills the numbering gaps in one application document's sequence list with empty sequences, then
 * confirms and schedules a project verification. execute asks the sequence service for the missing
 * numbers and, for each gap, builds an empty sequence carrying that number and the document id. It
 * adds the sequence through ContentManager on the UI thread via syncExec. A data access failure is
 * shown in an error dialog, passed back out of the Runnable and rethrown as
 * InvocationTargetException, which ends the loop.
 */
package org.briravio.bissap.plugins.navigator.jobs;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public final class FillWithEmptySequencesOperation extends WorkspaceModifyOperation {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
	        FillWithEmptySequencesOperation.class);

	/**
	 * Tree node that each new empty sequence is added under; it is not used to find the node for
	 * the verification job.
	 */
	private IBissapResource sequenceUIList;
	private Long applicationDocumentID;

	public FillWithEmptySequencesOperation(IBissapResource sequenceUIList, Long applicationDocumentID) {
		this.sequenceUIList = sequenceUIList;
		this.applicationDocumentID = applicationDocumentID;
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		final Display display = Display.getDefault();
		Set<Long> gaps = ServiceFactory.getInstance().getSequenceService().getGapsInSequenceNumbers(applicationDocumentID);
		for (Long gap : gaps) {
			final Sequence sequence = Sequence.getEmptySequence();
			// A one-element array lets the anonymous Runnable hand a failure back, since it can
			// only capture effectively final locals; syncExec blocks until run returns, so the
			// check below sees the result.
			final DataAccessException[] failure = new DataAccessException[1];
			sequence.setApplicationDocumentId(applicationDocumentID);
			sequence.setSequenceNumber(gap);
			display.syncExec(new Runnable() {

				@Override
                public void run() {
					try {
	                    ContentManager.getInstance().addNew(sequenceUIList, sequence);
                    } catch (DataAccessException e) {
	                   LOG.error(e);
	                   MessageDialog.openError(display.getActiveShell(), I18n.ERROR_HEADER, e.getMessage());
	                   failure[0] = e;
                    }
				}
			});
			// The first failure stops the operation: sequences already added for earlier gaps
			// stay, and later gaps, the confirmation dialog and the verification job are skipped.
			if (failure[0] != null) {
				throw new InvocationTargetException(failure[0]);
			}
		}
		// Shown once every gap has been filled.
		display.syncExec(new Runnable() {
			
			@Override
            public void run() {
	            MessageDialog.openInformation(display.getActiveShell(), I18n.INFORMATION_HEADER, I18n.EMPTY_SEQUENCES_GENERATED);
            }
		});
		// The verification target is looked up again from the document id rather than reusing
		// sequenceUIList; priority 30 is the value of Job.LONG.
		VerifyProjectJob job = new VerifyProjectJob(I18n.VERIFYING_PROJECT, EclipseRCPUtils.findSequenceListUI(applicationDocumentID), false);
		job.setPriority(30);
		job.schedule();
		monitor.done();
	}
}
