package org.briravio.bissap.verifier.ruleProvider;

import org.briravio.bissap.exceptions.AppException;

/**
 * The {@link AppException} that is thrown when a requested rule is not found.
 * This can happen with {@link RuleProvider#getRule(String)}
 */
public class RuleNotFoundException extends AppException {

  private static final long serialVersionUID = 8643516683357406183L;

  /**
   * No rule name is given, so the message does not say which rule was missing.
   */
  public RuleNotFoundException() {
    super();
  }

  public RuleNotFoundException(String ruleName) {
    // The message is the rule name with " not found!" appended, e.g. "abc not found!".
    super(ruleName + " not found!");
  }

}
