/*
 * Copies the applicants, sequences and features selected in the workbench tree to the shared
 * Clipboard. run reads the active window's selection, reloads each supported node's model object
 * from its service by object id, and collects them in selection order. setActivePart must have
 * been called first, because its shell parents the error dialogs. A failed lookup shows an error
 * and is skipped, while the other nodes are still copied.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;
import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * The Class CopyAction. Ensure to copy a list of clipboard in
 * {@link Clipboard#getInstance()}.
 * <p>
 * The types supported by copy are :
 * <ul>
 * <li>{@link Applicant} and subtypes</li>
 * <li>{@link Sequence}</li>
 * <li>{@link Feature} and subtypes</li>
 * <ul>
 */
public final class CopyAction extends ActionDelegate implements IObjectActionDelegate {

    /** The Constant LOG. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), CopyAction.class);

    /** The shell. */
    private Shell shell;

    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // Kept so that run can parent error dialogs on the active part's window.
        this.shell = targetPart.getSite().getShell();
    }

    @Override
    public void run(IAction action) {
        IWorkbench iw = PlatformUI.getWorkbench();
        IWorkbenchWindow wd = iw.getActiveWorkbenchWindow();
        ISelectionService iSelectionService = wd.getSelectionService();
        // The selection comes from the active window's selection service rather than from
        // selection-change notifications.
        ISelection iSelection = iSelectionService.getSelection();
        // Only tree selections are handled; any other selection, or none, does nothing.
        if (iSelection != null && iSelection instanceof TreeSelection) {
            List<ModelObject> objToCopy = new ArrayList<ModelObject>();

            List<Object> selectedList = ((TreeSelection) iSelection).toList();
            for (Object obj : selectedList) {
                // Branches are tried in order, so the first matching helper check decides which
                // service is used; nodes that match none are ignored.
                if (ResourceHelper.isApplicantUI(obj)) {
                    try {
                        IBissapResource val = (IBissapResource) obj;
                        // The clipboard receives the object loaded by the node's object id, not
                        // the tree node itself.
                        Applicant applicant = ServiceFactory.getInstance().getApplicantService().findById(val.getObjectId());
                        objToCopy.add(applicant);
                    } catch (DataAccessException e) {
                        // Each failure is reported on its own, and the loop continues with the
                        // next selected element.
                        MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                        LOG.error(e);
                    }
                } else if (ResourceHelper.isSequenceUI(obj)) {
                    try {
                        IBissapResource val = (IBissapResource) obj;
                        // Same lookup pattern as for applicants, but against the sequence service.
                        Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(val.getObjectId());
                        objToCopy.add(sequence);
                    } catch (DataAccessException e) {
                        MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                        LOG.error(e);
                    }
                } else if (ResourceHelper.isFeatureUI(obj)) {
                    try {
                        IBissapResource val = (IBissapResource) obj;
                        Feature feature = ServiceFactory.getInstance().getFeatureService().findById(val.getObjectId());
                        objToCopy.add(feature);
                    } catch (DataAccessException e) {
                        MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                        LOG.error(e);
                    }
                }
            }
            // Clipboard.copy is not called when nothing was collected, for example when the
            // selection holds only unsupported nodes or every lookup failed.
            if (!objToCopy.isEmpty()) {
                Clipboard.getInstance().copy(objToCopy);
            }
        }
    }
}
