/*
 * Answers named attribute tests on an application-document node. Each test parses a string value
 * as a boolean or a number and compares it with state read from the node's child lists, its parent
 * project, the clipboard or the sequence service. Each branch handles one attribute name, and
 * names it does not know yield true. The target is cast to this class and its object id is read
 * before any branch runs, so every test needs a target of this type.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class ApplicationDocumentUI extends BissapUIResourceDelegate implements MainPopupMenuIndicator {

	@Override
	public boolean testAttribute(Object target, String name, String value) {
		final ApplicationDocumentUI document = (ApplicationDocumentUI) target;
		final Long documentID = document.getObjectId();

		// Only the first applicant-list child is checked; with no such child the document counts
		// as having no applicants.
		if ("noApplicants".equals(name)) {
			boolean isEmpty = true;
			for (final IBissapResource child : document.getChildren()) {
				if (ResourceHelper.isApplicantListUI(child)) {
					isEmpty = child.getChildren().isEmpty();
					break;
				}
			}
			return Boolean.parseBoolean(value) == isEmpty;
		}

		else if ("noSequences".equals(name)) {
			// Asks the sequence service for the stored count rather than walking children, so the
			// result holds even when the sequence list is not expanded.
			final boolean isEmpty = ServiceFactory.getInstance().getSequenceService().coutSequencesForApplicationDocument(documentID).longValue() == 0;
			return Boolean.parseBoolean(value) == isEmpty;
		}
		else if ("imported".equals(name)) {
			// The parent must be a ProjectUI; "imported" means that project's file path is not
			// blank.
			final ProjectUI project = (ProjectUI) document.getParent();
			final BissapProject bissapProject = (BissapProject) project.getObject();
			final boolean isEmpty = StringUtils.isBlank(bissapProject.getFilePath());
			return Boolean.parseBoolean(value) == !isEmpty;
		}
		else if ("clipboardForSeq".equals(name)) {
			return Boolean.parseBoolean(value) == Clipboard.getInstance().hasSequence();
		}
		else if ("minSize".equals(name)) {
			// Reads the cached count of the sequence list found for this document id, not its
			// child list; e.g. value "3" with a cached count of 5 gives true.
			final SequenceListUI sequenceListUI = EclipseRCPUtils.findSequenceListUI(documentID);
			final long childrenNumber = sequenceListUI.getChildrenNumber();

			return (Long.parseLong(value) <= childrenNumber );
		}
		else if ("has_gaps".equals(name)) {
			return Boolean.parseBoolean(value) == !ServiceFactory.getInstance().getSequenceService().getGapsInSequenceNumbers(documentID).isEmpty();
		}

		else if ("noReferences".equals(name)) {
			boolean isEmpty = true;
			for (final IBissapResource child : document.getChildren()) {
				if (ResourceHelper.isApplicationReferenceListUI(child)) {
					isEmpty = child.getChildren().isEmpty();
					break;
				}
			}
			return Boolean.parseBoolean(value) == isEmpty;
		}
		else if ("lessThan2Claims".equals(name)) {
			// Sums the claims across every priority-claim sub-list and is true when the value is
			// at most that sum; e.g. value "2" with sub-lists of 1 and 2 claims gives 2 <= 3, so
			// true.
			int size = 0;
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
			// Returns the negated value at the first non-empty claim sub-list; the parsed value
			// itself is returned only when all sub-lists are empty.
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
			// The reference list is looked up globally rather than among this document's children;
			// e.g. value "5" with 4 references gives true.
			return Integer.parseInt(value) > EclipseRCPUtils.findApplicationReferenceListUI().getChildren().size();
		}

		return true;
	}
}
