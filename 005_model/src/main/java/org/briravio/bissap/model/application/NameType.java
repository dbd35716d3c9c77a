/*
 * Maps the two name kinds to the lowercase strings "legal" and "natural", and maps those strings
 * back to constants.
 */
package org.briravio.bissap.model.application;

import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

public enum NameType {
    LEGAL("legal"), NATURAL("natural");

    private String type;

    private NameType(String type) {
        this.type = type;
    }

    public String toString() {
        return this.type;
    }

    /**
     * A separate method, not an override of equals: true only for another NameType with the same
     * string, which for enum constants means the same constant.
     */
    public boolean equal(Object obj) {
        if (obj instanceof NameType) {
            return type.equals(obj.toString());
        } else {
            return false;
        }
    }

    /**
     * Null gives null, but any string that does not match exactly, e.g. "Legal", throws
     * UnsupportedTypeException.
     */
    public static NameType getInstance(String type) {
        if (type == null) {
            return null;
        }
        for (NameType nameType : NameType.values()) {
            if (nameType.type.equals(type)) {
                return nameType;
            }

        }
        throw new UnsupportedTypeException("Type " + type + " is not supported.");
    }

    /**
     * Returns the strings in declaration order: {"legal", "natural"}.
     */
    public static String[] valuesArray() {
        String[] array = new String[values().length];
        int index = 0;
        for (NameType nameType : NameType.values()) {
            array[index] = nameType.type;
            index++;
        }
        return array;
    }

}
