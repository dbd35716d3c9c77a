/*
 * Copies the model objects behind the selected tree items into the application clipboard. doAction
 * walks the tree selection and reloads each applicant, sequence or feature item from its service
 * by the item's object id. It collects the results in one list, which is handed to Clipboard in a
 * single call. A failed lookup is reported in an error dialog and logged, and the loop goes on
 * with the next item.
 */
package org.briravio.bissap.plugins.navigator.handlers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.handler.AbstractHandler;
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
 * This class provides an handler to perform actions for the copy command execution.
 * 
 * @bionotes Include the copied objects in a application clipboard.
 * 
 */
public final class CopyHandler extends AbstractHandler {
    /** Logger for the class. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), CopyHandler.class);

    /** {@inheritDoc} */
    @Override
    protected boolean runWithoutDialog() {
        // The copy needs no input beyond the current selection, so this flag is set to true.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void doAction(final Object object, final ISelection selection) {

        // A null selection, or any selection that is not a TreeSelection, leaves the clipboard
        // unchanged.
        if (!(selection == null) && selection instanceof TreeSelection) {

            List<ModelObject> objToCopy = new ArrayList<ModelObject>();

            TreeSelection treeSelection = (TreeSelection) selection;
            List<Object> uiObjects = treeSelection.toList();

            // Items of none of the three kinds, such as a project node, are skipped; for example,
            // two selected sequences and one selected project give a list of two sequences.
            for (Object uiObject : uiObjects) {

                if (ResourceHelper.isApplicantUI(uiObject)) {
                    try {
                        IBissapResource applicantUI = (IBissapResource) uiObject;
                        // The object is fetched by id from the service rather than taken from the
                        // tree item, so the clipboard holds what the service returns.
                        Applicant applicant = ServiceFactory.getInstance().getApplicantService().findById(applicantUI.getObjectId());
                        objToCopy.add(applicant);
                    } catch (DataAccessException e) {
                        // Only this item is dropped; items already collected and any later items
                        // are still copied.
                        MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                        LOG.error(e);
                    }

                } else if (ResourceHelper.isSequenceUI(uiObject)) {
                    try {
                        IBissapResource sequenceUI = (IBissapResource) uiObject;
                        Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(sequenceUI.getObjectId());
                        objToCopy.add(sequence);
                    } catch (DataAccessException e) {
                        MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                        LOG.error(e);
                    }

                } else if (ResourceHelper.isFeatureUI(uiObject)) {
                    try {
                        IBissapResource featureUI = (IBissapResource) uiObject;
                        Feature feature = ServiceFactory.getInstance().getFeatureService().findById(featureUI.getObjectId());
                        objToCopy.add(feature);
                    } catch (DataAccessException e) {
                        MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
                        LOG.error(e);
                    }

                }
            }

            // When nothing was collected, copy is not called, so earlier clipboard content
            // survives an empty or fully failed copy.
            if (!objToCopy.isEmpty()) {
                Clipboard.getInstance().copy(objToCopy);
            }
        }

    }

}
