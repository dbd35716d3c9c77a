/*
 * Loads a project and its sequences from the database for one application document ID, wrapping
 * data access failures in ImportException; getProjectSequences returns a fresh paging reader for
 * the same ID.
 */
package org.briravio.bissap.verifier.dataProvider;

import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public class DBDataProvider implements DataProvider {

    private Long applicationDocumentID;
    
    private List<ReportEntry> entries;

    public DBDataProvider(Long applicationDocumentID) {
        this.applicationDocumentID = applicationDocumentID;

    }

    @Override
    public BissapProject getProject() throws ImportException {
        try {
            // The entry list is replaced on each getProject call, so getReportEntries returns null
            // before getProject has run and an empty list afterwards.
            this.entries = new ArrayList<ReportEntry>();
            return ServiceFactory.getInstance().getBissapProjectService().findByApplicationDocumentId(applicationDocumentID);
        } catch (DataAccessException e) {
            throw new ImportException(e);
        } 
    }

    @Override
    public SequenceDataProvider getProjectSequences() {
        return new DBSequenceDataProvider(applicationDocumentID);
    }

    public List<ReportEntry> getReportEntries() {
        return this.entries;
    }
    
  
}
