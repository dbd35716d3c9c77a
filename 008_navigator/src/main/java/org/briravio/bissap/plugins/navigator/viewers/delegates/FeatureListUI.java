/*
 * Answers attribute tests on a feature list node: "clipboard" compares the parsed boolean value
 * with whether the clipboard holds a feature, and any other name goes to the list base class.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.application.Clipboard;

public class FeatureListUI extends BissapListUIResourceDelegate {

	@Override
	public boolean testAttribute(Object target, String name, String value) {
		if ("clipboard".equals(name)) {
			return Boolean.parseBoolean(value) == Clipboard.getInstance().hasFeature();
		}
		else {
			return super.testAttribute(target, name, value);
		}
	}
}
