/*
 * Answers named attribute tests on a project node, mostly by delegating to the project's
 * application-document child. Each branch handles one attribute name, and names it does not know
 * yield true. Most branches read the document's children or its id, but "imported" reads the
 * project's own model object. The "clipboard..." and "maxChildren" branches do not depend on the
 * document at all.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class ProjectUI extends BissapUIResourceDelegate implements MainPopupMenuIndicator {

	@Override
	public boolean testAttribute(Object target, String name, String value) {
		final ProjectUI project = (ProjectUI) target;
		// Looks up the ApplicationDocumentUI child, which may be absent. This runs before the name check,
		// so tests that do not use the document still work without one.
		final ApplicationDocumentUI document = project.getApplicationDocumentUI();
		// The id is null when the project has no document child, and that null is what the service
		// and lookup calls below then receive.
		final Long documentID = document == null ? null : document.getObjectId();
		if ("noApplicants".equals(name)) {
			boolean isEmpty = true;
			// This branch walks the document's children, so it expects the project to have a
			// document child. Only the first applicant-list child is checked, and no such child
			// counts as empty.
			for (final IBissapResource child : document.getChildren()) {
				if (ResourceHelper.isApplicantListUI(child)) {
					isEmpty = child.getChildren().isEmpty();
					break;
				}
			}
			return Boolean.parseBoolean(value) == isEmpty;
		}
		else if ("noSequences".equals(name)) {
			// Counts stored sequences through the service instead of walking tree children.
			final boolean isEmpty = ServiceFactory.getInstance().getSequenceService().coutSequencesForApplicationDocument(documentID).longValue() == 0;
			return Boolean.parseBoolean(value) == isEmpty;
		}
		else if ("imported".equals(name)) {
			// Reads the file path from the project's own BissapProject; a non-blank path means
			// imported.
			final BissapProject bissapProject = (BissapProject) project.getObject();
			final boolean isEmpty = StringUtils.isBlank(bissapProject.getFilePath());
			return Boolean.parseBoolean(value) == !isEmpty;
		}
		else if ("clipboardForSeq".equals(name)) {
			return Boolean.parseBoolean(value) == Clipboard.getInstance().hasSequence();
		}
		else if ("minSize".equals(name)) {
			// Uses the cached count on the sequence list found for the document id; e.g. value "1"
			// with a count of 0 gives false.
			final SequenceListUI sequenceListUI = EclipseRCPUtils.findSequenceListUI(documentID);
			final long childrenNumber = sequenceListUI.getChildrenNumber();

			return (Long.parseLong(value) <= childrenNumber );
		}
		else if ("has_gaps".equals(name)) {
			return Boolean.parseBoolean(value) == !ServiceFactory.getInstance().getSequenceService().getGapsInSequenceNumbers(documentID).isEmpty();
		}
		else if ("noReferences".equals(name)) {
			boolean isEmpty = true;
			// Like "noApplicants", this expects a document child, and a missing reference list
			// counts as empty.
			for (final IBissapResource child : document.getChildren()) {
				if (ResourceHelper.isApplicationReferenceListUI(child)) {
					isEmpty = child.getChildren().isEmpty();
					break;
				}
			}
			return Boolean.parseBoolean(value) == isEmpty;
		}
		else if ("lessThan2Claims".equals(name)) {
			int size = 0;
			// Totals the claims over all priority-claim sub-lists and is true when the value is at
			// most that total; e.g. "2" against 1 claim gives false.
			for (final IBissapResource child : document.getChildren()) {
				if (ResourceHelper.isPriorityClaimListUI(child)) {
					for (final IBissapResource claim : child.getChildren()) {
						size += claim.getChildren().size();
					}
				}
			}
			return Integer.parseInt(value) <= size;
		}
		else if ("noClaims".equals(name)) {
			// Returns the negated value at the first non-empty claim sub-list, and the plain value
			// when all sub-lists are empty.
			for (final IBissapResource child : document.getChildren()) {
				if (ResourceHelper.isPriorityClaimListUI(child)) {
					for (final IBissapResource claim : child.getChildren()) {
						if (!claim.getChildren().isEmpty()) {
							return !Boolean.parseBoolean(value);
						}
					}
				}
			}
			return Boolean.parseBoolean(value);
		}
		else if ("clipboardForApp".equals(name)) {
			return Boolean.parseBoolean(value) == Clipboard.getInstance().hasApplicant();
		}
		else if ("maxChildren".equals(name)) {
			// Compares against the globally found reference list; e.g. "3" with 3 references gives
			// false.
			return Integer.parseInt(value) > EclipseRCPUtils.findApplicationReferenceListUI().getChildren().size();
		}

		return true;
	}

	/**
	 * Returns the first child of type ApplicationDocumentUI, or null when there is none;
	 * testAttribute depends on this lookup.
	 */
	public ApplicationDocumentUI getApplicationDocumentUI() {
		for (final IBissapResource resource : getChildren()) {
			if (resource instanceof ApplicationDocumentUI) {
				return (ApplicationDocumentUI) resource;
			}
		}
		return null;
	}
}
