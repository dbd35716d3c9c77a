/*
 * Contract for reading a project's sequences in pages: setters for paging and options,
 * hasNext/next iteration over lists, a total count and close.
 */
package org.briravio.bissap.verifier.dataProvider;

import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.model.sequence.Sequence;

public interface SequenceDataProvider {

    public static final int DEFAULT_PART_SIZE = 500;

    void setProjectId(Object projectId);

    void setUnparsableErrorGenerated(boolean generateUnparsableError);

    void setPartSize(int partSize);

    boolean hasNext() throws ImportException;

    List<Sequence> next();

    Long getActualSequenceNumber();

    void close();

}
