package org.briravio.bissap.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A preference page whose subclasses lay out their own controls in createPageContents.
 */
public abstract class FieldLayoutPreferencePage extends PreferencePage {

	protected FieldLayoutPreferencePage() {
		super();
	}

	@Override
	protected Control createContents(Composite parent) {
		return createPageContents(parent);
	}

	/**
	 * Creates the controls of the page.
	 * 
	 * @param parent
	 * @return the top control of the page
	 */
	protected abstract Control createPageContents(Composite parent);
}
