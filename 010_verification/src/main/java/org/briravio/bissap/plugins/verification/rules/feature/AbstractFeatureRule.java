package org.briravio.bissap.plugins.verification.rules.feature;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.plugins.verification.rules.AbstractRule;

/**
 * Abstract rule for Feature objects.
 * 
 */
public abstract class AbstractFeatureRule extends AbstractRule {

  /**
   * Constructor.
   * 
   * @param name The name of the rule.
   */
  public AbstractFeatureRule(String name) {
    super(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean typeCheck(ModelObject object) {
    // instanceof is false for null, so a null object never passes and no Feature rule fires on it.
    if (object instanceof Feature) {
      return true;
    }
    return false;
  }

  /**
   * Returns the model class this rule applies to.
   */
  public Class<? extends ModelObject> getApplicableTo() {
    // Only Feature objects reach subclasses, since typeCheck uses the same class.
    return Feature.class;
  }

}
