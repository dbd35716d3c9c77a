package org.briravio.bissap.plugins.verification.rules;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.ruleProvider.Rule;

/**
 * Base abstract class providing utility logic to both rules implementations and their arguments, e.g.:
 * <ul>
 * <li>identifier
 * <li>checks delegating
 * <li>basic arguments task
 * </ul>
 */
public abstract class AbstractRule implements Rule {

	protected ReportProvider engine;

	/**
	 * Rule identifier
	 */
	private String name;

	/**
	 * Constructor requiring a non <code>null</code> identifier.
	 * 
	 * @param name
	 */
	public AbstractRule(String name) {
		this.name = name;
	}

	/**
	 * Returns the rule unique identifier
	 */
	public String getName() {
		return name;
	}


	/**
	 * Initialize reporting component.
	 * 
	 * @see Rule#initialize
	 */
	public final void initialize(ReportProvider engine) {
		// This must be called before fire, or fire throws for every object that passes typeCheck.
		this.engine = engine;
	}

	/**
	 * Controls the type of model object & executes the rule if the conditions are met.<br>
	 * 
	 * @see Rule#fire
	 */
	public final void fire(ModelObject object, Object projectId, Object additionalParameter) {
		// The project id is checked before the type, so a bad id throws even for objects this rule
		// would skip.
		if (projectId == null || (!(projectId instanceof Long) && !(projectId instanceof String)))
			throw new IllegalArgumentException("Project identifier must be set to its ID (Long) if known or its name (String)");
		else
		if (!typeCheck(object))
			return;

		// The engine is checked only after typeCheck, so an object of another type returns quietly
		// even if initialize was never called.
		if (engine == null)
			throw new IllegalArgumentException("There is no reporting engine registered. It is not possible to record errors. " +
					"The verification is cancelled, the rule is not fired.");
		fireRule(object, projectId, additionalParameter);
	}

	/**
	 * Method for model subclasses'type checking
	 * 
	 * @param object
	 */
	protected abstract boolean typeCheck(ModelObject object);

	/**
	 * Actual rule logic execution
	 * 
	 * @param object
	 */
	protected abstract void fireRule(ModelObject object, Object projectId, Object additionalParameter);


	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Rule) {
			Rule rule = (Rule) obj;
			// Equality uses the name alone and accepts any Rule. A null name throws here.
			return name.equals(rule.getName());
		}
		else return false;
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
