package org.briravio.bissap.verifier;

import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;

/**Verifies a project using registered data and report providers
 * 
 *
 */
public interface VerificationEngine {
    
    /**Register report Provider
     * 
     * @param reportProvider
     * @return True if register otherwise False
     */
    boolean registerReportProvider(ReportProvider reportProvider);
    
    /**Register data Provider
     * 
     * @param dataProvider
     * @return True if register otherwise False
     */
    boolean registerDataProvider(DataProvider dataProvider);
    
    
    /**Get the used rule Provider
     * 
     * @return The rule Provider object
     */
    RuleProvider getRuleProvider();
    
    /**Verify the given project 
     * @param monitor 
     * @return The code status
     * @throws VerifyException 
     */
    public int verifyProject(IProgressMonitor monitor) throws VerifyException;
    
}
