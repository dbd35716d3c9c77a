package org.briravio.bissap.model.exceptions;

/**
 * A checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
public class LocationSplitException extends Exception {

    private static final long serialVersionUID = 5292193881120188631L;


}
