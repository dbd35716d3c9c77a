/*
 * Writes one export file in a fixed order: file start, project metadata, every sequence, file end.
 * The constructor replaces any existing file with an empty one and opens a UTF-8 buffered writer
 * on it. Subclasses supply the format through the abstract hooks, and all of them write to the
 * shared protected writer. If the file could not be opened, the writer stays null and write()
 * fails with an ExportException. Whether write() succeeds or fails, its finally block closes the
 * writer, so each instance serves one export.
 */
package org.briravio.bissap.plugins.io.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.BissapFileWritter;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;

public abstract class AbstractFileWritter implements BissapFileWritter {
    
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), AbstractFileWritter.class);
    
    protected BufferedWriter writer;
    
    public AbstractFileWritter(String filePath) {
        
        // A null or empty path is rejected before the file system is touched.
        if (filePath == null || filePath.length() == 0)
            throw new IllegalArgumentException("File path cannot be empty!!!");
        
        try {
            File file = new File(filePath);
            // The old file is deleted and recreated so that nothing from an earlier export is left
            // after the new content. The boolean results of delete and createNewFile are not
            // checked.
            if (file.exists())
                file.delete();
            
            file.createNewFile();
            
            writer = new BufferedWriter(new FileWriterWithEncoding(file, "UTF-8"));
        } catch (IOException e) {
            // The failure is only logged, not thrown, so the writer field keeps its null default
            // and write() reports the problem later.
            LOG.error(e);
        }
    }
    
    @Override
    public final void write(DataProvider dataProvider, ExportProperties exportProperties, IProgressMonitor monitor, int totalWork) throws ExportException {
        
        // A null writer means the constructor could not open the file.
        if (writer == null)
            throw new ExportException(new IOException("Output file could not be opened for writing"));
        
        try {
            monitor.subTask("Writing metadata...");
            writeFileStart();
            writeMetadata(dataProvider.getProject());
            
            // Three quarters of totalWork are reported once the metadata is written. For example,
            // a totalWork of 100 reports 75 here, and each sequence then adds one more unit.
            int worked = (int) (0.75 * totalWork);
            monitor.worked(worked);
            monitor.subTask("Writing sequences...");
            writeSequences(dataProvider.getProjectSequences(), exportProperties, monitor, worked);
            
            writeFileEnd();
        } catch (IOException e) {
            throw new ExportException(e);
        } catch (ImportException e) {
            // An ImportException can come from the sequence data provider while it reads batches,
            // and it is wrapped in an ExportException like an I/O error.
            throw new ExportException(e);
        } finally {
            // Closing in finally flushes the buffered output even when a step above throws.
            close();
        }
    }

    protected abstract void writeMetadata(BissapProject project) throws IOException;
    
    /**
     * Each sequence reports one more unit of work on top of the worked units already reported;
     * with worked 75, the first three sequences bring the total to 76, 77 and 78.
     */
    protected void writeSequences(SequenceDataProvider sequenceDataProvider, ExportProperties exportProperties, IProgressMonitor monitor, int worked) throws IOException, ImportException {
        
        int counter = 1;
        // The provider returns sequences in batches (lists), so two loops are needed to reach each
        // sequence.
        while (sequenceDataProvider.hasNext()) {
            List<Sequence> sequences = sequenceDataProvider.next();
            
            for (Sequence sequence : sequences) {
                writeSequence(sequence, exportProperties);
                monitor.worked(1);
                counter ++;
            }
        }
    }
    
    public void close() {
        if (writer == null)
            return;
        try {
            // Flushing first pushes any buffered text to the file before the stream is released.
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // Close errors are logged rather than thrown, so an exception thrown by write() is not
            // replaced by one from its finally block.
            LOG.error(e);
        }
    }
    
    public abstract void writeSequence(Sequence sequence, ExportProperties exportProperties) throws IOException;
    
    protected abstract void writeFileStart() throws IOException;
    
    protected abstract void writeFileEnd() throws IOException;
}
