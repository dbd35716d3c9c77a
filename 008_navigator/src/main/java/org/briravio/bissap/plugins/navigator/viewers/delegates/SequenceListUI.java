/*
 * A sequence list node that keeps its child count in a field set from outside instead of counting
 * tree children. The "minSize" test and the display name read that cached count. The "empty" and
 * "has_gaps" tests instead ask the sequence service, using the parent node's object id.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.application.Clipboard;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class SequenceListUI extends BissapListUIResourceDelegate {

	/**
	 * Starts at 0 and changes only through updateChildrenNumber.
	 */
	private long childrenCount = 0;
	@Override
	public boolean testAttribute(Object target, String name, String value) {
		final BissapListUIResourceDelegate list = (BissapListUIResourceDelegate) target;
		if ("minSize".equals(name)) {
			return Integer.parseInt(value) <= childrenCount;
		}
		else if ("empty".equals(name)) {
			// The list's parent must be the application document whose id the service expects.
			final boolean isEmpty = ServiceFactory.getInstance().getSequenceService().coutSequencesForApplicationDocument(list.getParent().getObjectId()).longValue() == 0;
			return Boolean.parseBoolean(value) == isEmpty;
		}
		else if ("clipboard".equals(name)) {
			return Boolean.parseBoolean(value) == Clipboard.getInstance().hasSequence();
		}
		else if ("has_gaps".equals(name)) {
			return Boolean.parseBoolean(value) == !ServiceFactory.getInstance().getSequenceService().getGapsInSequenceNumbers(list.getParent().getObjectId()).isEmpty();
		}
		// Unknown names yield false and do not reach the list base class, so its "maxChildren"
		// test is not available here.
		return false;
	}

	@Override
	public String getName() {
		// Only type code 415130 uses the cached count; other codes go to the list base switch.
		switch (getObjectType()) {
		case 415130:
			return I18n.SEQUENCES + " (" + childrenCount + ")";
		}
		return super.getName();
	}

	/**
	 * Update the <code>childrenCount</code> field.
	 * @param newCount the new number of sequences
	 */
	public void updateChildrenNumber(Long newCount) {
		// The Long is unboxed into a long, so newCount must not be null.
		this.childrenCount = newCount;
	}

	public long getChildrenNumber() {
		return childrenCount;
	}
}
