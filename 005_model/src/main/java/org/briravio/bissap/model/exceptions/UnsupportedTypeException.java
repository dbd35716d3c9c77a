package org.briravio.bissap.model.exceptions;

/**
 * An unchecked exception with only a message; the enum lookups throw it when a string matches no
 * constant.
 */
public class UnsupportedTypeException extends RuntimeException {

    private static final long serialVersionUID = -1343875875956079786L;

    public UnsupportedTypeException(String message) {
        super(message);
    }

}
