package org.briravio.bissap.plugins.verification.rules;

import org.briravio.bissap.verifier.ruleProvider.ComplexRule;

/**
 * Base class for complex rules holding additional logic to basic rules, see {@link AbstractRule}
 */
public abstract class AbstractComplexRule extends AbstractRule implements ComplexRule {

	/**
	 * Public default constructor delegating name to parent
	 * 
	 * @param name
	 */
	public AbstractComplexRule(String name) {
		// This adds no behaviour. It only marks the rule as a ComplexRule and keeps all the checks
		// from AbstractRule.
		super(name);
	}

}
