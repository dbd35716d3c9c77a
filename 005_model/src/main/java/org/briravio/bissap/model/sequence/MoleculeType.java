package org.briravio.bissap.model.sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.briravio.bissap.model.exceptions.UnsupportedTypeException;

/**
 * Lists the molecule types with their display strings and classifies a type string as DNA, RNA or
 * protein by substring. valuesArray supplies the strings for valid, and valid guards isDNA, isRNA
 * and isPRT, so only exact display strings are classified. dnaValuesArray and rnaValuesArray reuse
 * those checks and leave out the bare "DNA" and "RNA" entries.
 */
public enum MoleculeType {
    PRT("PRT"),
    DNA("DNA"),
    RNA("RNA"),
    genomic_RNA("genomic RNA"),
    genomic_DNA("genomic DNA"),
    mRNA("mRNA"),
    tRNA("tRNA"),
    rRNA("rRNA"),
    other_RNA("other RNA"),
    other_DNA("other DNA"),
    transcribed_RNA("transcribed RNA"),
    viral_cRNA("viral cRNA"),
    unassigned_DNA("unassigned DNA"),
    unassigned_RNA("unassigned RNA");

    private String type;

    private MoleculeType(String type) {
        this.type = type;
    }

    public String toString() {
        return this.type;
    }

    public boolean equal(Object obj) {
        if (obj instanceof MoleculeType) {
            return type.equals(obj.toString());
        } else {
            return false;
        }
    }

    /**
     * Exact, case-sensitive match against the display strings, so a constant name such as
     * "genomic_DNA", or "dna", is not valid.
     */
    public static boolean valid(String type) {
        return Arrays.asList(valuesArray()).contains(type);
    }

    /**
     * Unlike the other lookups, null is not handled first: it matches nothing and throws
     * UnsupportedTypeException.
     */
    public static MoleculeType getInstance(String type) {
        for (MoleculeType moleculeType : values()) {
            if (moleculeType.type.equals(type)) {
                return moleculeType;
            }

        }
        throw new UnsupportedTypeException("Type " + type + " is not supported.");
    }

    public static String[] valuesArray() {
        String[] array = new String[values().length];
        int index = 0;
        for (MoleculeType moleculeType : values()) {
            array[index] = moleculeType.type;
            index++;
        }
        return array;
    }

    /**
     * Gives, in declaration order: "genomic DNA", "other DNA", "unassigned DNA".
     */
    public static String[] dnaValuesArray() {
        List<String> dnaTypes = new ArrayList<>();
        for (String type : MoleculeType.valuesArray()) {
            if (isDNA(type) && !type.equals(DNA.type)) {
                dnaTypes.add(type);
            }
        }
        return dnaTypes.toArray(new String[0]);
    }

    /**
     * Gives eight strings, from "genomic RNA" to "unassigned RNA"; "mRNA" and "viral cRNA" are
     * included because they contain "RNA".
     */
    public static String[] rnaValuesArray() {
        List<String> rnaTypes = new ArrayList<>();
        for (String type : MoleculeType.valuesArray()) {
            if (isRNA(type) && !type.equals(RNA.type)) {
                rnaTypes.add(type);
            }
        }
        return rnaTypes.toArray(new String[0]);
    }

    /**
     * Not taken from the constants: the protein constant's string is "PRT", while this returns
     * "protein", the value createSource writes as the mol_type.
     */
    public static String[] prtValuesArray() {
        return new String[] {"protein"};
    }

    public static boolean isDNA(String type) {
        if (StringUtils.isNotBlank(type) && valid(type)) {
            return type.contains("DNA");
        }
        return false;
    }

    public static boolean isRNA(String type) {
        if (StringUtils.isNotBlank(type) && valid(type)) {
            return type.contains("RNA");
        }
        return false;
    }

    /**
     * Among valid strings, only "PRT" contains PRT, so this is true for that one string alone.
     */
    public static boolean isPRT(String type) {
        if (StringUtils.isNotBlank(type) && valid(type)) {
            return type.contains("PRT");
        }
        return false;
    }

}
