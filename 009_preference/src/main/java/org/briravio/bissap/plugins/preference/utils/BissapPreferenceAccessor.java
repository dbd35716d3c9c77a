package org.briravio.bissap.plugins.preference.utils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.briravio.bissap.plugins.preference.Activator;

/**
 * Preference store accessor
 * 
 * 
 */
public final class BissapPreferenceAccessor {

	private static IPreferenceStore store = null;

	/**
	 * Constructor, only called by the singleton getter
	 */
	private BissapPreferenceAccessor() {
		// Only fills the static store; the new instance itself is discarded.
		store = Activator.getDefault().getPreferenceStore();
	}

	/**
	 * Singleton getter
	 * 
	 * @return The preference store
	 */
	public static IPreferenceStore getInstance() {
		// After the first call the cached store is returned without building another instance.
		if (store == null) {
			new BissapPreferenceAccessor();
		}
		return store;
	}
}
