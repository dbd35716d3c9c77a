package org.briravio.bissap.ui.preferences.pages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.briravio.bissap.lang.resources.I18n;

/**
 * Dictionary preference page for features available in the preference page.
 * 
 */

public class DictionaryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Default Constructor.
	 */
	public DictionaryPreferencePage() {
		super();
	}

	/**
	 * Initialization.
	 */
	public void init(IWorkbench workbench) {
		this.setDescription(I18n.DICTIONARY_PREFERENCE_PAGE_HEADER);
		// This must run before the page controls are created, so that Restore Defaults and Apply
		// are hidden. The page holds no values of its own.
		noDefaultAndApplyButton();

	}

	/**
	 * This page has no own controls; the parent is returned as is.
	 */
	@Override
	protected Control createContents(Composite parent) {
		return parent;
	}
}
