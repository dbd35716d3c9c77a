package org.briravio.bissap.model.sequence;

import org.apache.commons.lang.StringUtils;

/**
 * Amino acids with their 3-letter codes ("Ala") and 1-letter codes ("A"). Codes are matched with
 * case counted, so upper-case 1-letter text is never taken for 3-letter codes.
 */
public enum ProteinName {
    ALA("Ala", "A"),
    ASX("Asx", "B"),
    CYS("Cys", "C"),
    ASP("Asp", "D"),
    GLU("Glu", "E"),
    PHE("Phe", "F"),
    GLY("Gly", "G"),
    HIS("His", "H"),
    ILE("Ile", "I"),
    LYS("Lys", "K"),
    LEU("Leu", "L"),
    MET("Met", "M"),
    ASN("Asn", "N"),
    PYL("Pyl", "O"),
    PRO("Pro", "P"),
    GLN("Gln", "Q"),
    ARG("Arg", "R"),
    SER("Ser", "S"),
    THR("Thr", "T"),
    SEC("Sec", "U"),
    VAL("Val", "V"),
    TRP("Trp", "W"),
    TYR("Tyr", "Y"),
    GLX("Glx", "Z"),
    XAA("Xaa", "X");

    private String code3;
    private String code1;

    private ProteinName(String code3, String code1) {
        this.code3 = code3;
        this.code1 = code1;
    }

    public String get3LetterCode() {
        return code3;
    }

    public String get1LetterCode() {
        return code1;
    }

    /**
     * @return the amino acid of the 1-letter code, or null if there is none
     */
    public static ProteinName get1LetterCodeInstance(String code) {
        for (ProteinName protein : values()) {
            if (protein.code1.equals(code)) {
                return protein;
            }
        }
        return null;
    }

    public static ProteinName get1LetterCodeInstance(char code) {
        return get1LetterCodeInstance(String.valueOf(code));
    }

    /**
     * @return the amino acid of the 3-letter code, or null if there is none
     */
    private static ProteinName get3LetterCodeInstance(String code) {
        for (ProteinName protein : values()) {
            if (protein.code3.equals(code)) {
                return protein;
            }
        }
        return null;
    }

    /**
     * True if the text, whitespace left out, is made of 3-letter codes only, for example "Met" or
     * "Met Ala Gly". Blank text is not.
     */
    public static boolean is3LetterCode(String text) {
        String str = StringUtils.deleteWhitespace(text);
        if (StringUtils.isEmpty(str) || str.length() % 3 != 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i += 3) {
            if (get3LetterCodeInstance(str.substring(i, i + 3)) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replace each 3-letter code by its 1-letter code, dropping whitespace and digits (the
     * numbering of flat files), for example "Met Ala Gly 1" gives "MAG". Other characters are kept,
     * so 1-letter text comes back unchanged. Null gives null.
     */
    public static String translateTo1LetterCode(String sequence) {
        if (sequence == null) {
            return null;
        }
        String str = StringUtils.deleteWhitespace(sequence).replaceAll("[0-9]", "");
        StringBuilder b = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            ProteinName protein = i + 3 <= str.length() ? get3LetterCodeInstance(str.substring(i, i + 3)) : null;
            if (protein != null) {
                b.append(protein.code1);
                i += 3;
            } else {
                b.append(str.charAt(i));
                i++;
            }
        }
        return b.toString();
    }

    /**
     * Replace each 1-letter code by its 3-letter code, separated by spaces, for example "MAG"
     * gives "Met Ala Gly". Whitespace and digits are dropped; other characters are kept. Null
     * gives null.
     */
    public static String translateTo3LetterCode(String sequence) {
        if (sequence == null) {
            return null;
        }
        String str = StringUtils.deleteWhitespace(sequence).replaceAll("[0-9]", "");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                b.append(" ");
            }
            ProteinName protein = get1LetterCodeInstance(Character.toUpperCase(str.charAt(i)));
            b.append(protein != null ? protein.code3 : String.valueOf(str.charAt(i)));
        }
        return b.toString();
    }

}
