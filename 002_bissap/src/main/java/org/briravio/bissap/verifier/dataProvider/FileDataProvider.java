package org.briravio.bissap.verifier.dataProvider;

import java.io.File;

/**Read data from a file
 * 
 *
 */
public interface FileDataProvider extends DataProvider {
    
    /**Set the encoding
     * 
     * @param encoding The encoding to use
     */
    void setEncoding(String encoding);

    /**Get the actual file
     * 
     * @return A Java file object
     */
    File getFile();
    
    /**
     * Declared only for file-based providers, since DataProvider has no close.
     */
    void close();
}
