/*
 * Base for rules that check each character of a sequence's data against a fixed alphabet, which a
 * subclass chooses through isInAlphabet. typeCheck narrows the parent filter: a sequence is only
 * checked when its molecule type is valid and its data agrees with that type, judged by whether
 * the data contains any protein one-letter code. fireRule then scans the data once and groups the
 * invalid characters with their 1-based positions. It appends one SequenceInvalidCharacterError
 * per distinct character. The two static code lists are shared by every subclass.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.ProteinName;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceInvalidCharacterError;
import org.briravio.bissap.utils.StringUtils;

public abstract class AbstractSequenceAlphabetRule extends AbstractSequenceRule {
    /**
     * Uppercase letters A to Z except J, 25 in all. Lowercase input is not in this list, so a
     * lowercase letter counts as invalid here.
     */
    protected static List<String> proteinsCodes = new ArrayList<>();
    /**
     * Sixteen lowercase letters; uppercase letters are not accepted.
     */
    protected static List<String> nucleotidesCodes = new ArrayList<>();

    static {
        proteinsCodes.add("A");
        proteinsCodes.add("B");
        proteinsCodes.add("C");
        proteinsCodes.add("D");
        proteinsCodes.add("E");
        proteinsCodes.add("F");
        proteinsCodes.add("G");
        proteinsCodes.add("H");
        proteinsCodes.add("I");
        proteinsCodes.add("K");
        proteinsCodes.add("L");
        proteinsCodes.add("M");
        proteinsCodes.add("N");
        proteinsCodes.add("O");
        proteinsCodes.add("P");
        proteinsCodes.add("Q");
        proteinsCodes.add("R");
        proteinsCodes.add("S");
        proteinsCodes.add("T");
        proteinsCodes.add("U");
        proteinsCodes.add("V");
        proteinsCodes.add("W");
        proteinsCodes.add("Y");
        proteinsCodes.add("Z");
        proteinsCodes.add("X");

        nucleotidesCodes.add("a");
        nucleotidesCodes.add("g");
        nucleotidesCodes.add("c");
        nucleotidesCodes.add("t");
        nucleotidesCodes.add("u");
        nucleotidesCodes.add("r");
        nucleotidesCodes.add("y");
        nucleotidesCodes.add("m");
        nucleotidesCodes.add("k");
        nucleotidesCodes.add("s");
        nucleotidesCodes.add("w");
        nucleotidesCodes.add("b");
        nucleotidesCodes.add("d");
        nucleotidesCodes.add("h");
        nucleotidesCodes.add("v");
        nucleotidesCodes.add("n");
    }

    public AbstractSequenceAlphabetRule(String name) {
        super(name);
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        // The parent check already guarantees a Sequence with a non-blank molecule type and data
        // other than "000", which is what lets the cast below succeed.
        boolean check = super.typeCheck(object);
        if (check) {
            Sequence sequence = (Sequence) object;

            if (MoleculeType.valid(sequence.getMoleculeType())) {
                if (moleculeMatchData(sequence)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chekc if the molecule match the data
     *
     * @param sequence the seuqnece to check
     * @return true if the molecule matche the data
     */
    private boolean moleculeMatchData(Sequence sequence) {
        String moleculeType = sequence.getMoleculeType();
        String sequenceData = sequence.getSequence();

        // For PRT the data must contain at least one protein code. For any other molecule type it
        // must contain none, so non-PRT data holding a letter that matches a non-empty ProteinName
        // one-letter code is skipped by this rule entirely.
        if (MoleculeType.isPRT(moleculeType)) {
            if (isProtein(sequenceData)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isProtein(sequenceData)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Check if a string is a protein according to its aminoacids
     *
     * @param sequence the string to check
     * @return true if it is a protein
     */
    private boolean isProtein(String sequence) {
        // Returns true on the first non-empty code found anywhere in the string. Enum constants
        // whose code is empty are ignored.
        for (ProteinName protein : ProteinName.values()) {
            String protein3LetterName = protein.get1LetterCode();
            if (!"".equals(protein3LetterName)) {
                if (StringUtils.contains(sequence, protein3LetterName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void fireRule(ModelObject object, Object projectId,  Object additionalParameter) {
        checkSequenceAlphabet((Sequence) object, projectId);
    }

    /**
     * Check one sequence against the alphabet
     *
     * @param sequence the sequence to check
     * @param projectId the project id
     */
    protected void checkSequenceAlphabet(Sequence sequence, Object projectId) {
        // Falls back to getField400 when the sequence has no number, so the report still carries a
        // number.
        Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();
        Map<String, Set<Integer>> errors = new HashMap<String, Set<Integer>>();
        String sequenceString = sequence.getSequence();
        for (int i = 0; i < sequenceString.length(); i++) {
            char character = sequenceString.charAt(i);
            if (!isInAlphabet(character)) {
                // Each distinct invalid character becomes a map key, and its positions are kept
                // 1-based in a TreeSet so they stay ascending and unique. For "agxcx" checked
                // against the nucleotide list, key "x" collects {3, 5}.
                String key = new StringBuilder().append(character).toString();
                Set<Integer> list = errors.get(key);
                if (list == null) {
                    list = new TreeSet<Integer>();
                    errors.put(key, list);
                }
                list.add(i + 1);
            }
        }

        // One error is appended per distinct character. HashMap iteration gives no fixed order
        // between characters.
        for (String key : errors.keySet()) {
            Set<Integer> positions = errors.get(key);
            engine.append(projectId, new SequenceInvalidCharacterError(sequence.getId(), projectId, sequence.getLineNumber(), positions, key, sequenceNumber));
        }
    }

    /**
     * Must be implemented by subtypes, check one characater
     *
     * @param character the char to check
     * @return true if it is ok
     */
    protected abstract boolean isInAlphabet(char character);
}
