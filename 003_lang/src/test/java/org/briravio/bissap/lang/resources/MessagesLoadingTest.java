/*
 * Checks the message classes of the lang bundle. Each public static String field of each listed
 * class must hold a text loaded from its bundle, and getMessage must put its arguments into a
 * pattern.
 */
package org.briravio.bissap.lang.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class MessagesLoadingTest {

    static {
        // The bundles are shared by several classes, so each class leaves most keys unused.
        System.setProperty("osgi.nls.warnings", "ignore");
    }

    /**
     * Class literals do not initialize these classes, so NLS fills their fields only on the first
     * field.get, after the static block has set the warnings property.
     */
    private static final Class<?>[] MESSAGE_CLASSES = { I18n.class, CommonMessages.class, CommonNTMessages.class,
            ErrorMessages.class, HolderMessages.class, MenuMessages.class, NewVerificationMessages.class,
            TooltipMessages.class, TranslationPluginMessages.class, UIMessages.class, ValidationMessages.class,
            VerificationMessages.class };

    @Test
    public void everyFieldIsFilledFromItsBundle() throws Exception {
        for (Class<?> messageClass : MESSAGE_CLASSES) {
            for (Field field : messageClass.getDeclaredFields()) {
                if (field.getType() == String.class && Modifier.isPublic(field.getModifiers())
                        && Modifier.isStatic(field.getModifiers())) {
                    String name = messageClass.getSimpleName() + "." + field.getName();
                    String value = (String) field.get(null);
                    assertNotNull(name, value);
                    // NLS fills a field whose key is missing from the bundle with a text starting
                    // "NLS missing message", which the null check alone would let through.
                    assertFalse(name + " = " + value, value.startsWith("NLS missing message"));
                }
            }
        }
    }

    @Test
    public void getMessageBindsArguments() {
        // Worked case: "{0} of {1}" with 3 and 10 gives "3 of 10".
        assertEquals("3 of 10", I18n.getMessage("{0} of {1}", 3, 10));
        assertEquals("Project: P1", I18n.getMessage(I18n.PROJECT, "P1"));
        assertEquals("Sequence 7 is missing.",
                NewVerificationMessages.getMessage(NewVerificationMessages.MISSING_SEQUENCE_MESSAGE, 7));
        assertEquals(".bis", I18n.BIS_FILE_EXT);
        assertEquals("zip", CommonNTMessages.ZIP_FILE_EXT_NO_DOT);
    }
}
