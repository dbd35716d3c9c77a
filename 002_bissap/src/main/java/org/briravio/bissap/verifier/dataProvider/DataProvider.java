package org.briravio.bissap.verifier.dataProvider;

import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;

/**
 * Supplies a project, a sequence iterator and the report entries gathered while reading.
 */
public interface DataProvider {
    
    
    /**get the project tree 
     * 
     * @return BissapProject object
     * @throws ImportException 
     */
    BissapProject getProject() throws ImportException;
    
    /**Get the project sequence
     * 
     * @return A sequence data provider object that we can iterate
     */
    SequenceDataProvider getProjectSequences();

    /**Get report entries
     * 
     * @return list of report entries
     */
    List<ReportEntry> getReportEntries();
}
