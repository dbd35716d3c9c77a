package org.briravio.bissap.verifier.ruleProvider;

/**
 * Interface used for {@link Rule Rules} that want to do some operations when {@link #reset()} is called.
 */
public interface ComplexRule extends Rule {
  /**
   * Clear here any state this rule keeps between calls to fire.
   */
  public void reset();
}
