package org.briravio.bissap.verifier.ruleProvider;

import java.util.List;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;

/**
 * Holds all loaded {@link Rule Rules} and can provide them when necessary.
 */
public interface RuleProvider {
  
  /**
   * @param reportProvider The reportProvider to pass to the {@link Rule Rules}.
   */
  public void initialise(ReportProvider reportProvider);

  public void reset();

  /**
   * @return <code>true</code> if the <code>rule</code> was added. <code>false</code> if the <code>rule</code> was already registered.
   */
  public boolean registerRule(Rule rule);

  /**
   * @return <code>true</code> if <code>rule</code> was registered. <code>false</code> if it was not registered.
   */
  public boolean deleteRule(Rule rule);

  public List<Rule> getAllRules();

  public List<Rule> getRulesForObject(ModelObject object, boolean includeSubTypes);

  /**
   * An unknown name throws RuleNotFoundException instead of returning null, so callers must handle
   * the exception rather than check for null.
   */
  public Rule getRule(final String ruleName) throws RuleNotFoundException;
}
