package org.briravio.bissap.model.exceptions;

/**
 * A checked exception that offers four constructors: none, message, cause, or message and cause.
 * Each one simply passes its arguments to Exception.
 */
public class LocationMergingException extends Exception {

    private static final long serialVersionUID = -1157168965954169263L;

    public LocationMergingException() {
        super();
    }

    public LocationMergingException(String message) {
        super(message);
    }

    public LocationMergingException(Throwable cause) {
        super(cause);
    }

    public LocationMergingException(String message, Throwable cause) {
        super(message, cause);
    }

}
