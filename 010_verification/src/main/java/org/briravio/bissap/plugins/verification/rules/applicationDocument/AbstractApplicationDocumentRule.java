package org.briravio.bissap.plugins.verification.rules.applicationDocument;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.plugins.verification.rules.AbstractRule;

/**
 * Base class for all the rules linked to the model object 'ApplicationDocument'
 */
public abstract class AbstractApplicationDocumentRule extends AbstractRule {

	/**
	 * Rule public constructor delegating name to parent
	 * 
	 * @see AbstractRule
	 * @param name
	 */
	public AbstractApplicationDocumentRule(String name) {
		super(name);
	}

	/**
	 * Checking the model object type on rule execution
	 */
	@Override
	protected boolean typeCheck(ModelObject object) {
		// All subclasses share this check, so their fireRule can cast to ApplicationDocument.
		// getApplicableTo must return the same class.
		if (object instanceof ApplicationDocument)
			return true;
		else
			return false;
	}

	/**
	 * @see org.briravio.bissap.verifier.ruleProvider.Rule#getApplicableTo()
	 */
	public Class<? extends ModelObject> getApplicableTo() {
		return org.briravio.bissap.model.application.ApplicationDocument.class;
	}
}
