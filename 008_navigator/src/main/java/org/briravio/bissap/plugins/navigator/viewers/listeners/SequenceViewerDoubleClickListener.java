/*
 * Handles double-clicks in the sequence view. It opens the matching editor for sequence, feature
 * and publication nodes and toggles one expansion level for feature and publication list nodes.
 * The node comes from the current sequence viewer selection, not from the event. Each editor input
 * is built from both the tree node and the model object loaded by the node's object id. Data
 * access failures are reported in an error dialog and logged.
 */
package org.briravio.bissap.plugins.navigator.viewers.listeners;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.model.sequence.SequenceReference;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.editors.inputs.FeatureEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.PublicationEditorInput;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationUI;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * Class used for listening to the double click event in the sequence view.
 *  
 */
public class SequenceViewerDoubleClickListener implements IDoubleClickListener {
	
	/** The logger for this class */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), SequenceViewerDoubleClickListener.class);
	
	/**
	 * {@inheritDoc}
	 */
	public void doubleClick(final DoubleClickEvent event) {
		try {
			// A node of any other kind falls through every branch, and the double-click does
			// nothing.
			Object obj = EclipseRCPUtils.findCurrentSequenceViewerSelection();
			if (ResourceHelper.isSequenceUI(obj)) {
				IBissapResource sequenceUI = (IBissapResource)obj;
				Sequence sequence = ServiceFactory.getInstance().getSequenceService().findById(sequenceUI.getObjectId());
				// A sequence whose text equals the literal "000" gets no editor; any other loaded
				// sequence opens the sequence editor.
				if (!"000".equals(sequence.getSequence())) { //$NON-NLS-1$
					SequenceEditorInput input = new SequenceEditorInput(sequenceUI, sequence, true);
					EditorUtils.openEditor("org.briravio.bissap.navigator.editors.SequenceEditor", input);
				}
			} else if (ResourceHelper.isFeatureUI(obj)) {
				// The feature node itself is passed into the editor input together with the
				// feature loaded by its id.
				FeatureUI featureUIResource = (FeatureUI)obj;
				Feature feature = ServiceFactory.getInstance().getFeatureService().findById(featureUIResource.getObjectId());
				FeatureEditorInput input = new FeatureEditorInput(featureUIResource, feature, true);
				EditorUtils.openEditor("org.briravio.bissap.navigator.editors.FeatureEditor", input);
			} else if (ResourceHelper.isFeatureListUI(obj)) {
				// Feature lists are not opened in an editor: a double-click collapses an expanded
				// list one level and otherwise expands it one level.
				TreeViewer tV = (TreeViewer) event.getViewer();
				if (tV.getExpandedState(obj)) {
					tV.collapseToLevel(obj, 1);
				 } else {
					 tV.expandToLevel(obj, 1);
				 }
			} else if (ResourceHelper.isPublicationUI(obj)) {
				// As with features, the publication node and its loaded sequence reference both go
				// into the editor input.
				PublicationUI publicationUIResource = (PublicationUI)obj;
				SequenceReference sequenceReference = ServiceFactory.getInstance().getSequenceReferenceService().findById(publicationUIResource.getObjectId());
				PublicationEditorInput input = new PublicationEditorInput(publicationUIResource, sequenceReference, true);
				EditorUtils.openEditor("org.briravio.bissap.navigator.editors.PublicationEditor", input);
			} else if (ResourceHelper.isPublicationListUI(obj)) {
				// The same one-level toggle as for feature lists, applied to publication list
				// nodes.
				TreeViewer tV = (TreeViewer) event.getViewer();
				if (tV.getExpandedState(obj)) {
					tV.collapseToLevel(obj, 1);
				 } else {
					 tV.expandToLevel(obj, 1);
				 }
			}
		} catch (DataAccessException e) {
			// Only data access failures are caught here; other runtime exceptions propagate out of
			// the listener.
			MessageDialog.openError(Display.getDefault().getActiveShell(), I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
		}

	}

}
