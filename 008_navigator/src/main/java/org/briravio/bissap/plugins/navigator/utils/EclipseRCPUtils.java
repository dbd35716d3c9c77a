/*
 * Finds delegate nodes of the two navigator trees from what is selected: the project viewer and
 * the sequences viewer. Lookups either walk up getParent chains or scan the getChildren of the
 * selected application document. A SequenceUI reaches its document through a UIDelegateHelper key
 * built from its application document ID, not through its parents. Most finders return null when
 * nothing fits. The viewers are reached through static getViewer calls, and only
 * findCurrentSelectedApplicationDocument tolerates a missing viewer.
 */
package org.briravio.bissap.plugins.navigator.utils;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.briravio.bissap.plugins.navigator.viewers.BissapProjectViewer;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicantListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationDocumentUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ApplicationReferenceListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.FeatureUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.InternationalPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.NationalPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.PublicationUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.RegionalPriorityClaimListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceUI;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

public final class EclipseRCPUtils {

	private EclipseRCPUtils() {
	}

	/**
	 * An empty project viewer selection gives null.
	 */
	public static ProjectUI findProjectUI() {
		IBissapResource selected = EclipseRCPUtils
				.findCurrentProjectViewerSelection();

		if (selected != null) {
			return findProjectUI(selected);
		}

		return null;
	}

	/**
	 * Resolves the owning ProjectUI of any node. A project returns itself, and nodes of the
	 * sequences tree are mapped to their SequenceUI and then to the document by ID. Every other
	 * node climbs its parents until one is a ProjectUI.
	 */
	public static ProjectUI findProjectUI(IBissapResource selected) {
		IBissapResource parent;

		// It's already the desired root
		if (selected instanceof ProjectUI) {
			return (ProjectUI) selected;
		}

		if (selected instanceof SequenceUI) {
			SequenceUI seqUI = (SequenceUI) selected;
			// A sequence's parent chain lies in the sequences tree, so the project is reached
			// through the application document registered under the sequence's document ID. If no
			// document is registered, the result is null.
			IBissapResource applicationDocumentUI = UIDelegateHelper
					.getInstance().getUIObject(
							new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT,
									seqUI.getApplicationDocumentID()));

			if (applicationDocumentUI == null) {
				return null;
			} else
				return findProjectUI(applicationDocumentUI);
		}

		if (selected instanceof FeatureListUI) {
			FeatureListUI fListUI = (FeatureListUI) selected;
			return findProjectUI(fListUI.getParent());
		}

		// A feature sits under a feature list under a sequence, so two getParent steps reach the
		// SequenceUI. The recursive call then resolves that sequence through its document ID.
		if (selected instanceof FeatureUI) {
			FeatureUI fUI = (FeatureUI) selected;
			return findProjectUI(fUI.getParent().getParent());
		}

		if (selected instanceof PublicationListUI) {
			PublicationListUI pListUI = (PublicationListUI) selected;
			return findProjectUI(pListUI.getParent());
		}

		if (selected instanceof PublicationUI) {
			PublicationUI pUI = (PublicationUI) selected;
			return findProjectUI(pUI.getParent().getParent());
		}

		// Seek ProjectUI into all the parents
		do {
			parent = selected.getParent();
			selected = parent;
		} while (!(parent instanceof ProjectUI));

		return (ProjectUI) parent;
	}

	/**
	 * Find ApplicationDocumentUI with a given element from the navigator view.
	 * 
	 * @param selected
	 * @return ApplicationDocumentUI
	 */
	public static ApplicationDocumentUI findApplicationDocumentUI(
			IBissapResource selected) {
		ProjectUI primayProjectUI = findProjectUI(selected);
		// Assumes that the project's first child is its application document.
		return (ApplicationDocumentUI) primayProjectUI.getChildrenArray()[0];
	}

	/**
	 * Returns the current ApplicantListUI resource according to currently
	 * selected resource of the tree view.
	 * 
	 * @return the ApplicantListUI corresponding to current viewer selection
	 */
	public static ApplicantListUI findApplicantListUI() {
		IBissapResource selected = findCurrentProjectViewerSelection();

		if (selected instanceof ApplicantListUI) {
			return (ApplicantListUI) selected;
		}

		// When the selection is not the list itself, the applicant list is looked up among the
		// children of the application document enclosing the selection. So selecting any node
		// inside a document finds that document's list.
		selected = findCurrentSelectedApplicationDocument();
		if (selected != null) {
			for (IBissapResource resource : selected.getChildren()) {
				if (resource instanceof ApplicantListUI) {

					return (ApplicantListUI) resource;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the current ApplicationReferenceListUI resource according to
	 * currently selected resource of the tree view.
	 * 
	 * @return the ApplicationReferenceListUI corresponding to current viewer
	 *         selection
	 */
	public static ApplicationReferenceListUI findApplicationReferenceListUI() {
		IBissapResource selected = findCurrentProjectViewerSelection();

		if (selected instanceof ApplicationReferenceListUI) {
			return (ApplicationReferenceListUI) selected;
		}

		IBissapResource selectedApplication = findCurrentSelectedApplicationDocument();
		if (selectedApplication != null) {
			for (IBissapResource resource : selectedApplication.getChildren()) {

				if (resource instanceof ApplicationReferenceListUI) {
					return (ApplicationReferenceListUI) resource;
				}
			}
		}

		return null;
	}

	public static InternationalPriorityClaimListUI findInternationalPriorityClaimListUI() {
		IBissapResource selected = findCurrentProjectViewerSelection();
		if (selected instanceof InternationalPriorityClaimListUI) {
			return (InternationalPriorityClaimListUI) selected;
		}

		// Priority claim lists are nested one level deeper, inside the document's
		// PriorityClaimListUI child, and the first international sub-list found is returned.
		selected = findCurrentSelectedApplicationDocument();
		if (selected != null) {
			for (IBissapResource resource : selected.getChildren()) {
				if (resource instanceof PriorityClaimListUI) {
					for (IBissapResource subResource : resource.getChildren()) {
						if (subResource instanceof InternationalPriorityClaimListUI) {
							return (InternationalPriorityClaimListUI) subResource;
						}
					}
				}
			}
		}
		return null;
	}

	public static NationalPriorityClaimListUI findNationalPriorityClaimListUI() {
		IBissapResource selected = findCurrentProjectViewerSelection();
		if (selected instanceof NationalPriorityClaimListUI) {
			return (NationalPriorityClaimListUI) selected;
		}

		// Uses the same two-level search as the international finder, but matches the national
		// list.
		selected = findCurrentSelectedApplicationDocument();
		if (selected != null) {
			for (IBissapResource resource : selected.getChildren()) {
				if (resource instanceof PriorityClaimListUI) {
					for (IBissapResource subResource : resource.getChildren()) {
						if (subResource instanceof NationalPriorityClaimListUI) {
							return (NationalPriorityClaimListUI) subResource;
						}
					}
				}
			}
		}
		return null;
	}

	public static RegionalPriorityClaimListUI findRegionalPriorityClaimListUI() {
		IBissapResource selected = findCurrentProjectViewerSelection();
		if (selected instanceof RegionalPriorityClaimListUI) {
			return (RegionalPriorityClaimListUI) selected;
		}

		// Uses the same two-level search as the international finder, but matches the regional
		// list.
		selected = findCurrentSelectedApplicationDocument();
		if (selected != null) {
			for (IBissapResource resource : selected.getChildren()) {
				if (resource instanceof PriorityClaimListUI) {
					for (IBissapResource subResource : resource.getChildren()) {
						if (subResource instanceof RegionalPriorityClaimListUI) {
							return (RegionalPriorityClaimListUI) subResource;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the current SequenceListUI according to currently selected
	 * Sequence Viewer.
	 * 
	 * @return the SequenceListUI corresponding to current viewer selection
	 */
	public static SequenceListUI findSequenceListUI() {
		// Checks the sequences viewer selection first, then falls back on the document selected in
		// the project viewer.
		IBissapResource selected = findCurrentSequenceViewerSelection();
		if (selected instanceof SequenceListUI) {
			return (SequenceListUI) selected;
		}

		selected = findCurrentSelectedApplicationDocument();
		if (selected != null) {
			for (IBissapResource resource : selected.getChildren()) {
				if (resource instanceof SequenceListUI) {
					return (SequenceListUI) resource;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the SequenceListUI according to a SequenceUI
	 * 
	 * @return the SequenceListUI corresponding to the SequenceUI
	 */
	public static SequenceListUI findSequenceListUI(SequenceUI sequenceUI) {
		if (sequenceUI != null) {
			// A null sequence gives null without querying the registry.
			return findSequenceListUI(sequenceUI.getApplicationDocumentID());
		}

		return null;
	}

	/**
	 * Returns the SequenceListUI according to a Application Document ID
	 * 
	 * @return the SequenceListUI corresponding to the Application Document ID
	 */
	public static SequenceListUI findSequenceListUI(Long applicationDocumentID) {
		IBissapResource selectedApplication = UIDelegateHelper.getInstance()
				.getUIObject(
						new UIDelegateKey(IBissapResource.APPLICATION_DOCUMENT,
								applicationDocumentID));

		// An ID with no registered document gives null, while a registered document without a
		// SequenceListUI child ends in a thrown NullPointerException.
		if (selectedApplication == null) {
			return null;
		}

		for (IBissapResource resource : selectedApplication.getChildren()) {
			if (resource instanceof SequenceListUI) {
				return (SequenceListUI) resource;
			}
		}

		throw new NullPointerException();
	}

	/**
	 * Returns the current SequenceUI according to currently selected Sequence
	 * Viewer.
	 * 
	 * @return the SequenceUI corresponding to current viewer selection
	 */
	public static SequenceUI findSequenceUI() {
		IBissapResource selected = findCurrentSequenceViewerSelection();

		// List nodes sit one level below a sequence, and feature or publication nodes sit two
		// levels below. Any other selection, including a sequence list or an empty selection,
		// gives null.
		if (selected instanceof SequenceUI) {
			return (SequenceUI) selected;
		}

		if (selected instanceof FeatureListUI) {
			return (SequenceUI) selected.getParent();
		}

		if (selected instanceof FeatureUI) {
			return (SequenceUI) selected.getParent().getParent();
		}

		if (selected instanceof PublicationListUI) {
			return (SequenceUI) selected.getParent();
		}

		if (selected instanceof PublicationUI) {
			return (SequenceUI) selected.getParent().getParent();
		}
		return null;
	}

	/**
	 * Returns the current FeatureListUI according to currently selected Sequence
	 * Viewer. If a SequenceUI has been selected, returns the first
	 * FeatureListUI found
	 * 
	 * @return the FeatureListUI corresponding to current Sequenceviewer
	 *         selection
	 */
	public static FeatureListUI findFeatureListUI() {
		IBissapResource selected = findCurrentSequenceViewerSelection();
		// For a selected sequence, the first FeatureListUI child is returned, or null if there is
		// none, and the later checks are not reached.
		if (selected instanceof SequenceUI) {
			for (IBissapResource resource : selected.getChildrenArray()) {
				if (resource instanceof FeatureListUI) {
					return (FeatureListUI) resource;
				}
			}
			return null;
		}
		if (selected instanceof FeatureListUI) {
			return (FeatureListUI) selected;
		}
		if (selected instanceof FeatureUI) {
			return (FeatureListUI) selected.getParent();
		}
		return null;
	}

	/**
	 * Returns the current PublicationListUI according to currently selected
	 * Sequence Viewer. If a SequenceUI has been selected, returns the first
	 * PublicationListUI found
	 * 
	 * @return the PublicationListUI corresponding to current Sequenceviewer
	 *         selection
	 */
	public static PublicationListUI findPublicationListUI() {
		IBissapResource selected = findCurrentSequenceViewerSelection();
		// Mirrors findFeatureListUI for publication nodes.
		if (selected instanceof SequenceUI) {
			for (IBissapResource resource : selected.getChildrenArray()) {
				if (resource instanceof PublicationListUI) {
					return (PublicationListUI) resource;
				}
			}
			return null;
		}
		if (selected instanceof PublicationListUI) {
			return (PublicationListUI) selected;
		}
		if (selected instanceof PublicationUI) {
			return (PublicationListUI) selected.getParent();
		}
		return null;
	}

	public static IBissapResource findCurrentSequenceViewerSelection() {
		// Get viewer selection
		ISelection iSelection = SequencesViewer.getViewer().getSelection();
		// getFirstElement gives null for an empty selection, so callers' instanceof checks fail
		// and they fall back or return null. The selection must be structured, and its elements
		// must implement IBissapResource, or a cast throws.
		Object object = ((IStructuredSelection) iSelection).getFirstElement();
		return (IBissapResource) object;
	}

	public static IBissapResource findCurrentProjectViewerSelection() {
		// Get viewer selection
		ISelection iSelection = BissapProjectViewer.getViewer().getSelection();
		Object object = ((IStructuredSelection) iSelection).getFirstElement();
		return (IBissapResource) object;
	}

	/**
	 * Get the current selected ApplicationDocument element from the TreeViewer.
	 * 
	 * @return ApplicationDocumentUI
	 */
	public static IBissapResource findCurrentSelectedApplicationDocument() {
		// Get viewer selection
		if (BissapProjectViewer.getViewer() == null) {
			// Without a project viewer there is no selection to resolve.
			return null;
		}

		ISelection iSelection = BissapProjectViewer.getViewer().getSelection();
		Object object = ((IStructuredSelection) iSelection).getFirstElement();

		// Walk through elements to get parents
		IBissapResource selected = null;
		// Non-resource or empty selections skip this block and give null.
		if (object instanceof IBissapResource) {

			if (object instanceof ApplicationDocumentUI) {

				selected = (IBissapResource) object;
				return selected;
			} else if (object instanceof ProjectUI) {
				ProjectUI pUI = (ProjectUI) object;
				return pUI.getApplicationDocumentUI();
			}

			else {

				selected = (IBissapResource) object;

				// Walk up the parents until an ApplicationDocumentUI is found
				IBissapResource parent;
				// The climb ends with null at a node without a parent, so a selection outside any
				// application document gives null.
				while ((parent = selected.getParent()) != null) {

					if (parent instanceof ApplicationDocumentUI) {
						return parent;
					}

					selected = parent;
				}
			}
		}

		return null;
	}

	public static void setProjectViewerSelection(ISelection iSelection,
			boolean revealFirstElement) {
		// The boolean asks the viewer to make the new selection visible.
		BissapProjectViewer.getViewer().setSelection(iSelection,
				revealFirstElement);
	}

	public static void setSequenceViewerSelection(ISelection iSelection,
			boolean revealFirstElement) {
		SequencesViewer.getViewer().setSelection(iSelection, revealFirstElement);
	}
}
