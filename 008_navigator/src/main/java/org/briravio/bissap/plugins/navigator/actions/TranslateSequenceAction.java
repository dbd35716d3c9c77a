/*
 * Translates the CDS features of the sequence selected in the sequence viewer into protein
 * sequences by running a GenerateProteinSequenceOperation through the workbench progress service.
 * The shell stored by setActivePart is the parent of the CDS chooser and the error dialog that run
 * may open. When the sequence has more than one CDS, the user picks which ones to translate. With
 * zero or one CDS, the operation is built from the sequence id alone.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.ChooseCDSDialog;
import org.briravio.bissap.plugins.navigator.jobs.GenerateProteinSequenceOperation;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Action used to generate protein sequences from the CDS features of the selected sequence
 */
public class TranslateSequenceAction extends ActionDelegate implements IObjectActionDelegate {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), TranslateSequenceAction.class);

	/**
	 * Shell of the part the action was last attached to, used as the parent for the chooser and
	 * the error dialog.
	 */
	protected Shell shell;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.shell = targetPart.getSite().getShell();
	}

	@Override
	public void run(IAction action) {
		try {
			Object obj = EclipseRCPUtils.findCurrentSequenceViewerSelection();

			// Any selection that is not a sequence node makes the action do nothing.
			if (ResourceHelper.isSequenceUI(obj)) {
				IBissapResource sequenceUI = (IBissapResource) obj;
				Sequence sequence = (Sequence) sequenceUI.getObject();
				// Next free sequence number in the application document, handed to the chooser.
				// For example, a current maximum of 7 gives 8.
				long currentSeqNumber = ServiceFactory.getInstance().getSequenceService()
														.getMaxSequenceNumber(sequence.getApplicationDocumentId()) + 1L;

				GenerateProteinSequenceOperation operation;
				List<Feature> CDSs = sequence.getCDSFeatures();
				// Only more than one CDS needs a choice; the else branch builds the operation from
				// the sequence id without feature ids.
				if (CDSs.size() > 1) {
					ChooseCDSDialog chooseCDSDialog = new ChooseCDSDialog(this.shell, CDSs, currentSeqNumber);
					// Cancelling the dialog, or confirming with nothing picked, ends the action
					// without running anything.
					if (chooseCDSDialog.open() == ChooseCDSDialog.CANCEL) {
						return;
					}
					List<Feature> featureList = chooseCDSDialog.getObject();
					if (featureList.isEmpty()) {
						return;
					}
					// The chosen feature ids are copied, in the dialog's list order, into the
					// array the operation takes.
					Long[] CDSFeatureIds = new Long[featureList.size()];
					for (int i = 0; i < featureList.size(); i++) {
						CDSFeatureIds[i] = featureList.get(i).getId();
					}
					operation = new GenerateProteinSequenceOperation(sequenceUI.getObjectId(), CDSFeatureIds);
				} else {
					operation = new GenerateProteinSequenceOperation(sequenceUI.getObjectId());
				}
				// fork=true runs the operation off the UI thread, and cancelable=false gives the
				// user no cancel button.
				PlatformUI.getWorkbench().getProgressService().run(true, false, operation);
			}
		} catch (DataAccessException e) {
			// Data access failures are shown to the user and logged; interruptions and failures
			// wrapped by the progress service are only logged.
			MessageDialog.openError(this.shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		} catch (InvocationTargetException e) {
			LOG.error(e);
		} catch (InterruptedException e) {
			LOG.error(e);
		}
	}
}
