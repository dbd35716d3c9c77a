/*
 * Tests attributes on a list whose children are claim sub-lists, so its counts cover
 * grandchildren.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

public class PriorityClaimListUI extends BissapListUIResourceDelegate {
	@Override
	public boolean testAttribute(Object target, String name, String value) {
		// E.g. value "2" with sub-lists of 0 and 2 claims gives 2 <= 2, so true.
		if ("minSize".equals(name)) {
			final BissapListUIResourceDelegate list = (BissapListUIResourceDelegate) target;
			int size = 0;
			for (final IBissapResource child : list.getChildren()) {
				size += child.getChildren().size();
			}
			return Integer.parseInt(value) <= size;
		}
		else if ("empty".equals(name)) {
			final BissapListUIResourceDelegate list = (BissapListUIResourceDelegate) target;
			for (final IBissapResource child : list.getChildren()) {
				if (!child.getChildren().isEmpty()) {
					return true;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}
}
