package org.briravio.bissap.plugins.navigator.viewers.delegates;

public class RegionalPriorityClaimListUI extends BissapListUIResourceDelegate {
	@Override
	public boolean testAttribute(Object target, String name, String value) {
		if ("minSize".equals(name)) {
			final BissapListUIResourceDelegate list = (BissapListUIResourceDelegate) target;
			return Integer.parseInt(value) <= list.getChildren().size();
		}
		else {
			return super.testAttribute(target, name, value);
		}
	}
}
