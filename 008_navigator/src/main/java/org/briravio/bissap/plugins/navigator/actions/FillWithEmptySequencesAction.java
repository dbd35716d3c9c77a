/*
 * Fills the current application document's sequence list with empty sequences by running a
 * FillWithEmptySequencesOperation in the workbench progress service.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.jobs.FillWithEmptySequencesOperation;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.actions.AbstractAction;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

public final class FillWithEmptySequencesAction extends AbstractAction {

	private static final BissapLogger LOG = BissapLogger.getLogger(
			Activator.getDefault(), FillWithEmptySequencesAction.class);



	@Override
	public void performAction() {
		try {
			// The list item and the document id are both resolved from the current selection at
			// run time.
			IBissapResource parent = EclipseRCPUtils.findSequenceListUI();
			Long documentID = EclipseRCPUtils.findCurrentSelectedApplicationDocument().getObjectId();
			FillWithEmptySequencesOperation operation = new FillWithEmptySequencesOperation(parent, documentID);
			// fork is true and cancelable is false. Failures arrive wrapped in
			// InvocationTargetException or as InterruptedException and are only logged.
			PlatformUI.getWorkbench().getProgressService()
					.run(true, false, operation);
		} catch (InvocationTargetException e) {
			LOG.error(e);
		} catch (InterruptedException e) {
			LOG.error(e);
		}
	}

}
