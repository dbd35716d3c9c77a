/*
 * Replaces a stored sequence with an empty placeholder that keeps its application document id and
 * sequence number. It adds the placeholder, deletes the original by id, and then reloads the
 * document's sequences on the UI thread. A DataAccessException is logged, the sequences are still
 * reloaded, and the exception is rethrown wrapped in an InvocationTargetException.
 */
package org.briravio.bissap.plugins.navigator.jobs;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public class ReplaceSequenceWithSkipCodeOperation extends WorkspaceModifyOperation {

	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), ReplaceSequenceWithSkipCodeOperation.class);
	
	/**
	 * When null, execute does nothing and the monitor is not started.
	 */
	private Sequence sequence = null;
	
	public ReplaceSequenceWithSkipCodeOperation(Sequence seq) {
		sequence = seq;
	}
	
	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {
		if (sequence != null) {
            try {
                // Three work units in total: one after adding the placeholder and two after the
                // delete.
                monitor.beginTask("", 3);
                Long seqId = sequence.getId();
                Long applicationDocumentId = sequence.getApplicationDocumentId();
                // The placeholder takes the original's document id and sequence number, so it
                // stands in the same position.
                Sequence emptySequence = Sequence.getEmptySequence();
                emptySequence.setApplicationDocumentId(applicationDocumentId);
                emptySequence.setSequenceNumber(sequence.getSequenceNumber());
                // The placeholder is stored before the original is deleted.
                ServiceFactory.getInstance().getSequenceService().addSequence(emptySequence, false);
                monitor.worked(1);
                ServiceFactory.getInstance().getSequenceService().deleteSequence(seqId);
                monitor.worked(2);
                Display.getDefault().syncExec(new Runnable() {

                    public void run() {
                        // Reloads only the sequences of this document, using the id captured
                        // before the delete.
                        ContentManager.getInstance().reloadSequencesForDocumentId(applicationDocumentId);
                    }

                });
                monitor.done();
            } catch (DataAccessException e) {
                LOG.error(e);
                // The placeholder may already be stored, so the viewers are reloaded here as well.
                Display.getDefault().syncExec(new Runnable() {

                    public void run() {
                        ContentManager.getInstance().reloadSequencesForDocumentId(sequence.getApplicationDocumentId());
                    }

                });
                // Wrapping lets the caller running this operation receive the database failure as
                // its cause.
                throw new InvocationTargetException(e);
            }
        }
	}

}
