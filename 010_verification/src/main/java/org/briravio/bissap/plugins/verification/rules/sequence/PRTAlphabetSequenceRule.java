/*
 * Checks protein sequence data against the uppercase protein list. It repeats the parent scan, but
 * names each invalid character by the matching token of the original sequence text rather than by
 * the character itself.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.reportEntries.sequence.SequenceInvalidCharacterError;
import org.briravio.bissap.utils.StringUtils;

public class PRTAlphabetSequenceRule extends AbstractSequenceAlphabetRule {

    public PRTAlphabetSequenceRule() {
        super("PRT Sequence Alphabet Check Rule");
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        Sequence sequence = (Sequence) object;
        if (StringUtils.isBlank(sequence.getSequence())) {
            return false;
        }
        // Blank data is rejected first. Then the parent filters apply, and the molecule type must
        // be PRT.
        if (super.typeCheck(object)) {
            if (MoleculeType.isPRT(sequence.getMoleculeType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isInAlphabet(char character) {
        return proteinsCodes.contains(String.valueOf(character));
    }

    @Override
    protected void checkSequenceAlphabet(Sequence sequence, Object projectId) {
        Map<String, Set<Integer>> errors = new HashMap<String, Set<Integer>>();
        Long sequenceNumber = sequence.getSequenceNumber() == null ? sequence.getField400() : sequence.getSequenceNumber();
        String sequenceString = sequence.getSequence();
        for (int i = 0; i < sequenceString.length(); i++) {
            char character = sequenceString.charAt(i);
            if (!isInAlphabet(character)) {
                // Positions are grouped under the token text, so invalid positions whose original
                // tokens are equal share one error entry.
                String key = getInvalidCharacter(sequence, i);
                Set<Integer> list = errors.get(key);
                if (list == null) {
                    list = new TreeSet<Integer>();
                    errors.put(key, list);
                }
                list.add(i + 1);
            }
        }

        for (String key : errors.keySet()) {
            Set<Integer> positions = errors.get(key);
            engine.append(projectId, new SequenceInvalidCharacterError(sequence.getId(), projectId, sequence.getLineNumber(), positions, key, sequenceNumber));
        }
    }

    /**
     * Takes the token at the given index from the original sequence, after
     * StringUtils.removeNumbers and a whitespace split; this assumes one token per position of the
     * parsed data. For example, position 2 returns the third token. If the original text is blank
     * or has too few tokens, the single character at that position of the parsed data is returned
     * instead.
     */
    private String getInvalidCharacter(Sequence sequence, int position) {
        String originalSequence = sequence.getOriginalSequence();
        int i = 0;
        if (StringUtils.isNotBlank(originalSequence)) {
            for (StringTokenizer st = new StringTokenizer(StringUtils.removeNumbers(originalSequence)); st.hasMoreTokens();) {
                String token = st.nextToken();
                if (i == position) {
                    return token;
                }
                i++;
            }
        }
        return new StringBuilder().append(sequence.getSequence().charAt(position)).toString();
    }
}
