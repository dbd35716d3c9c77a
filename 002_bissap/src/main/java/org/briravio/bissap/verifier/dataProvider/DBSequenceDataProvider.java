/*
 * Reads a document's sequences from the database page by page: each hasNext call fetches and
 * stores the next page, and next returns that stored page, so hasNext must come before each next.
 * The total sequence count is available only after hasNext has returned false.
 */
package org.briravio.bissap.verifier.dataProvider;

import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

public class DBSequenceDataProvider implements SequenceDataProvider {
    private Long applicationDocumentID;
    private int offset = 0;
    private List<Sequence> sequences;
    private boolean actualSequenceNumberAllowed = false;
    private List<ReportEntry> entries;
    private int partSize;

    public DBSequenceDataProvider(Long applicationDocumentID) {
        this.applicationDocumentID = applicationDocumentID;
        this.entries = new ArrayList<ReportEntry>();
    }

    @Override
    public void setProjectId(Object projectId) {
        // not used when reading from the database
    }

    @Override
    public void setUnparsableErrorGenerated(boolean generateUnparsableError) {
        // not used when reading from the database
    }

    @Override
    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    @Override
    public boolean hasNext() throws ImportException {
        
        // A part size of zero, including one never set, falls back to DEFAULT_PART_SIZE, 500.
        if (partSize == 0) {
            partSize = DEFAULT_PART_SIZE;
        }

        try {
            // The offset counts pages, so with part size 500 the third call (offset 2) asks for
            // rows starting at 1000.
            sequences = ServiceFactory.getInstance().getSequenceService()
                    .findFullSequenceByDocumentId(applicationDocumentID, offset * partSize, partSize);

        } catch (DataAccessException e) {
            throw new ImportException(e);
        }

        // The offset advances even when the page comes back empty, so each call moves one page
        // further.
        offset++;

        boolean empty = sequences.isEmpty();
        if (empty) {
            actualSequenceNumberAllowed = true;
        }

        return !empty;
    }

    @Override
    public List<Sequence> next() {
        // Returns the page from the last hasNext call without advancing; before any hasNext it is
        // null.
        return sequences;
    }

    @Override
    public Long getActualSequenceNumber() {
        if (actualSequenceNumberAllowed) {
            return ServiceFactory.getInstance().getSequenceService().coutSequencesForApplicationDocument(applicationDocumentID);
        } else {
            throw new UnsupportedOperationException("To get this information You must first iterate throught all sequences");
        }
    }

    @Override
    public void close() {
    }

    public List<ReportEntry> getReportEntries() {
        return entries;
    }
}
