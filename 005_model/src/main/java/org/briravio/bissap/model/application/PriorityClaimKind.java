package org.briravio.bissap.model.application;

import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

/**
 * Maps the three claim kinds to the lowercase strings "national", "regional" and "international",
 * maps those strings back to constants, and gives each kind a three-letter abbreviation.
 */
public enum PriorityClaimKind {
    NATIONAL("national"), REGIONAL("regional"), INTERNATIONAL("international");

    private String kind;

    private PriorityClaimKind(String kind) {
        this.kind = kind;
    }

    public String toString() {
        return this.kind;
    }

    /**
     * A separate method, not an override of equals: true only for another PriorityClaimKind with
     * the same string.
     */
    public boolean equal(Object obj) {
        if (obj instanceof PriorityClaimKind) {
            return this.kind.equals(obj.toString());
        } else {
            return false;
        }
    }

    /**
     * Null gives null, and a string with no exact, case-sensitive match throws
     * UnsupportedTypeException.
     */
    public static PriorityClaimKind getInstance(String type) {
        if (type == null) {
            return null;
        }
        for (PriorityClaimKind priorityClaimKind : PriorityClaimKind.values()) {
            if (priorityClaimKind.kind.equals(type)) {
                return priorityClaimKind;
            }

        }
        throw new UnsupportedTypeException("Kind " + type + " is not supported.");
    }

    public static String[] valuesArray() {
        String[] array = new String[values().length];
        int index = 0;
        for (PriorityClaimKind priorityClaimKind : PriorityClaimKind.values()) {
            array[index] = priorityClaimKind.kind;
            index++;
        }
        return array;
    }

    /**
     * Upper-cases the first three letters: "NAT", "REG" and "INT". Each kind string is longer than
     * three characters, so substring cannot go out of range.
     */
    public String getAbbr() {
        return this.kind.substring(0, 3).toUpperCase();
    }

}
