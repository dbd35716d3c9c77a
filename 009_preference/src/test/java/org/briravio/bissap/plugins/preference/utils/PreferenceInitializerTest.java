/*
 * Checks, in the platform that PlatformRunner starts, that the accessor's store gives 250, "en"
 * and true for three keys that the test never sets.
 */
package org.briravio.bissap.plugins.preference.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.briravio.bissap.testing.PlatformRunner;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The defaults that the registered initializer gives, read back as the program reads them.
 */
@RunWith(PlatformRunner.class)
public class PreferenceInitializerTest {

	@Test
	public void defaultsComeFromTheRegisteredInitializer() {
		// The store comes from the accessor, so what comes back is whatever default the
		// initializer put there.
		IPreferenceStore store = BissapPreferenceAccessor.getInstance();
		assertEquals(250, store.getInt(PreferenceConstants.MAX_SEQUENCES_PER_PAGE));
		assertEquals("en", store.getString(PreferenceConstants.DEFAULT_LANGUAGE));
		assertTrue(store.getBoolean(PreferenceConstants.AUTO_UPDATE_TAXONOMY));
	}
}
