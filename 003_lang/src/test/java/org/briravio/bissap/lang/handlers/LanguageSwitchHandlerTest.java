package org.briravio.bissap.lang.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import org.briravio.bissap.testing.PlatformRunner;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The locale that the language switch stores: the -nl line of the product's .ini in the install
 * location, which the start command hands to the next start.
 */
@RunWith(PlatformRunner.class)
public class LanguageSwitchHandlerTest {

	@Test
	public void switchReplacesTheNlLineOfTheProductIni() throws Exception {
		File ini = new File(new File(Platform.getInstallLocation().getURL().getFile()),
				Platform.getProduct().getName().toLowerCase() + ".ini");
		Files.write(ini.toPath(), Arrays.asList("-consoleLog", "-nl", "en"));

		Method switchLanguage = LanguageSwitchHandler.class.getDeclaredMethod("switchLanguage", String.class);
		switchLanguage.setAccessible(true);
		switchLanguage.invoke(new LanguageSwitchHandler(), "fr");

		assertEquals(Arrays.asList("-nl", "fr", "-consoleLog"), Files.readAllLines(ini.toPath()));
		assertFalse(new File(ini.getPath() + ".bak").exists());
	}
}
