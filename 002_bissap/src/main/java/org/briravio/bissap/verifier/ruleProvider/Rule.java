package org.briravio.bissap.verifier.ruleProvider;

import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;

/**
 * Interface of a {@link Rule}. A {@link Rule} is initialised with a {@link ReportProvider} where the resulting
 * alerts should be written and then the {@link Rule#fire(ModelObject, Object, Object)} method is called to execute it.
 */
public interface Rule {
  /**
   * Call this method when this rule should be fired.
   * @param object The {@link ModelObject} that should be checked.
   */
  public void fire(ModelObject object, Object projectId, Object optionalParams);

  /**
   * Should return the name of this {@link Rule}.
   * @return The name of the {@link Rule}.
   */
  public String getName();
  
  /**
   * Pass the {@link ReportProvider} in which this rule should write its error entries.
   * @param reportProvider The {@link ReportProvider} to write the alerts to.
   */
  public void initialize(ReportProvider reportProvider);
  
  /**
   * The type of object for which this rule can be checked.
   * 
   * @return the model object class for which this rule can be applied
   */
  public Class<? extends ModelObject> getApplicableTo();

}
