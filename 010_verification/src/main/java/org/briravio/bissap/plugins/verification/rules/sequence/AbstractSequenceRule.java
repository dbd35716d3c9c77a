/*
 * Common base for sequence rules: it limits them to Sequence objects and declares Sequence as
 * their applicable type.
 */
package org.briravio.bissap.plugins.verification.rules.sequence;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.verification.rules.AbstractRule;
import org.briravio.bissap.utils.StringUtils;

public abstract class AbstractSequenceRule extends AbstractRule {

    /**
     * Constructor
     *
     * @param ruleName the name of the rule
     */
    public AbstractSequenceRule(String ruleName) {
        super(ruleName);
    }

    @Override
    protected boolean typeCheck(ModelObject object) {
        if (object instanceof Sequence) {
            Sequence sequence = (Sequence) object;

            // Data equal to "000" is never checked, and a blank molecule type also excludes the
            // sequence. Subclasses that call this check can therefore rely on a non-blank type.
            if ("000".equals(sequence.getSequence())) {
                return false;
            }
            if (StringUtils.isNotBlank(sequence.getMoleculeType())) {
                return true;
            }
        }
        return false;
    }

    public Class<? extends ModelObject> getApplicableTo() {
        return Sequence.class;
    }
}
