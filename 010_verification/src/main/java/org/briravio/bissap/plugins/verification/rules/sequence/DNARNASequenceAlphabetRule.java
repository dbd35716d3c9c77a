/*
 * Checks DNA and RNA sequence data against the shared lowercase nucleotide list, reporting any
 * other character through the parent's scan.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.utils.StringUtils;

public class DNARNASequenceAlphabetRule extends AbstractSequenceAlphabetRule {

    public DNARNASequenceAlphabetRule() {
        super("DNA and RNA Sequence Alphabet Check Rule");
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        Sequence sequence = (Sequence) object;
        // Blank data is rejected before the parent checks run, and then the molecule type must be
        // DNA or RNA. Uppercase letters fail isInAlphabet.
        if (StringUtils.isBlank(sequence.getSequence())) {
            return false;
        }
        if (super.typeCheck(object)) {
            if (MoleculeType.isDNA(sequence.getMoleculeType()) || MoleculeType.isRNA(sequence.getMoleculeType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isInAlphabet(char character) {
        return nucleotidesCodes.contains(String.valueOf(character));
    }
}
