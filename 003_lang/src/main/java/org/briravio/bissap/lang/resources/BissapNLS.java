package org.briravio.bissap.lang.resources;

import org.eclipse.osgi.util.NLS;

/**
 * Base class of the message holders: their fields are filled from the shared bundle by NLS.
 */
public abstract class BissapNLS extends NLS {

}
