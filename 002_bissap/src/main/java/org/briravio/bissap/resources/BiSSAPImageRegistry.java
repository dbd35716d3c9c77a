/*
 * Looks up GUI images and image descriptors in the plugin activator's image registry, keyed by an
 * ImageSymbolicName, through one lazily created shared instance.
 */
package org.briravio.bissap.resources;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.Activator;

/**
 * <p>
 * This class wraps up access to GUI icons and images.
 * </p>
 */
public final class BiSSAPImageRegistry {
    private static BiSSAPImageRegistry instance;

    public static BiSSAPImageRegistry getInstance() {
        if (instance == null) {
            instance = new BiSSAPImageRegistry();
        }
        return instance;
    }
    
    private BiSSAPImageRegistry() {
        // Private constructor to disable instance creation
    }

    public Image getImage(ImageSymbolicName symbolicName) {
        // The registry key is the symbolic name's toString value, not the enum constant's own
        // name.
        Image image = Activator.getDefault().getImageRegistry().get(symbolicName.toString());

        // A missing key becomes an IllegalArgumentException, so callers never receive a null
        // image.
        if (image == null) {
            throw new IllegalArgumentException("There is no image with " + symbolicName + " symbolic name declared.");
        }
        return image;
    }

    public ImageDescriptor getImageDescriptor(ImageSymbolicName symbolicName) {
        // Unlike getImage, any registry result is passed through without a null check.
        return Activator.getDefault().getImageRegistry().getDescriptor(symbolicName.toString());
    }

}
