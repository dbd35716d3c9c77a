/*
 * Registers fallback values in the plug-in's preference store; the store returns them for keys
 * with no saved value, and field editors restore them on Restore Defaults. Keys not set here, such
 * as the proxy host, port and type, fall back to the store's built-in empty string, zero or false.
 */
package org.briravio.bissap.plugins.preference.utils;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.briravio.bissap.plugins.preference.Activator;

/**
 * Class used to initialize default preference values.
 * 
 * 
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public PreferenceInitializer() {
	}

	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(PreferenceConstants.EXPORT_DEFAULT_PATH, "/"); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.IMPORT_DEFAULT_PATH, "/"); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.BATCH_VERIFY_LAST_PATH, "/"); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.DEFAULT_LANGUAGE, "en"); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.LAST_USED_ORGANISM, ""); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.MAX_SEQUENCES_PER_PAGE, 250);
		store.setDefault(PreferenceConstants.PROXY_ENABLED, false);
		store.setDefault(PreferenceConstants.AUTO_UPDATE_TAXONOMY, true);
		// -1 equals the value of the daily entry in the preferences page frequency combo.
		store.setDefault(PreferenceConstants.UPDATE_TAXONOMY_FREQUENCY, -1);
	}
}
