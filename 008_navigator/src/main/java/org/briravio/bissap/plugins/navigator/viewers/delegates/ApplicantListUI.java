/*
 * Answers attribute tests on an applicant list node: "clipboard" compares the parsed boolean value
 * with whether the clipboard holds an applicant, and any other name goes to the list base class.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import org.briravio.bissap.application.Clipboard;

public class ApplicantListUI extends BissapListUIResourceDelegate {

	@Override
	public boolean testAttribute(Object target, String name, String value) {
		if ("clipboard".equals(name)) {
			return Boolean.parseBoolean(value) == Clipboard.getInstance().hasApplicant();
		}
		else {
			return super.testAttribute(target, name, value);
		}
	}
}
