/*
 * Imports sequences from a chosen file into the currently selected application document.
 * performAction casts its parameters to a string map, reads the "fileType", "file" and "firstOnly"
 * entries, and builds a matching SequenceDataProvider for EMBL, ST25, ST26 or FASTA. The provider
 * is tied to the current project and then drained batch by batch. Each sequence gets the next free
 * number and the imported description, and is added through ContentManager under the sequence list
 * node. With firstOnly set, one sequence is added, opened in the sequence editor, and reading
 * stops.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.io.File;
import java.util.Map;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.embl.io.EMBLFileSequenceDataProvider;
import org.briravio.bissap.plugins.io.fasta.io.FastaFileSequenceDataProvider;
import org.briravio.bissap.plugins.io.st25.io.ST25FileSequencePartDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileSequenceDataProvider;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.ImportSequenceDialog;
import org.briravio.bissap.plugins.navigator.editors.inputs.SequenceEditorInput;
import org.briravio.bissap.plugins.navigator.utils.ContentManager;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.plugins.navigator.viewers.delegates.SequenceListUI;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public class ImportSequenceFromFile extends AbstractSavableAction {

    /** Le logger. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            ImportSequenceFromFile.class);

    @Override
    public boolean canRun() {
        return true;
    }

    @Override
    public AbstractDialog getDialog() {
        return new ImportSequenceDialog(shell);
    }

    @Override
    protected void performAction(Object params) {
        try {
            // The cast is unchecked; a missing "file" entry makes the File constructor throw
            // before any provider is built.
            Map<String, String> map = (Map<String, String>) params;
            FileType type = FileType.getInstance(map.get("fileType"));
            File file = new File(map.get("file"));
            // The charset is detected from the file once and given to whichever provider is
            // chosen, so every format is read with the same encoding.
            String charsetName = FileUtils.getCharsetName(file);

            // Boolean.parseBoolean gives false for a missing entry or any text other than "true"
            // in any case, so the full file is imported by default.
            boolean onlyFirst = Boolean.parseBoolean(map.get("firstOnly"));

            SequenceDataProvider sdp = null;

            // Dispatch is by exact FileType; any other type throws IllegalArgumentException, which
            // the ImportException handler below does not catch, so it leaves this method.
            if (FileType.EMBL.equals(type)) {
                sdp = new EMBLFileSequenceDataProvider(file, charsetName);
            } else if (FileType.ST25.equals(type)) {
                sdp = new ST25FileSequencePartDataProvider(file, charsetName);
            } else if (FileType.ST26.equals(type)) {
                sdp = new ST26FileSequenceDataProvider(file, charsetName);
            } else if (FileType.FASTA.equals(type)) {
                sdp = new FastaFileSequenceDataProvider(file, charsetName);
            } else {
                throw new IllegalArgumentException("Incorrect FileType: " + type);
            }

            ProjectUI project = EclipseRCPUtils.findProjectUI();
            sdp.setProjectId(project.getObjectId());
            sdp.setUnparsableErrorGenerated(false);
            if (onlyFirst) {
                sdp.setPartSize(1);
            }
            Long applicationDocumentId = EclipseRCPUtils.findCurrentSelectedApplicationDocument().getObjectId();
            SequenceListUI sequenceListUI = EclipseRCPUtils.findSequenceListUI();

            while (sdp.hasNext()) {
                for (Sequence sequence : sdp.next()) {
                    sequence.setApplicationDocumentId(applicationDocumentId);
                    // The number is queried again for each sequence, so consecutive numbers depend
                    // on addNew storing the previous one first; with a stored maximum of 5, the
                    // first import gets 6 and the next gets 7.
                    sequence.setSequenceNumber(
                            ServiceFactory.getInstance().getSequenceService().getMaxSequenceNumber(
                                    applicationDocumentId)
                                    + 1L);
                    sequence.setDescription(I18n.IMPORTED_SEQUENCE);
                    ContentManager.getInstance().addNew(sequenceListUI, sequence);
                    // The inner break stops after the first sequence of the batch; the outer break
                    // below also stops further calls to next.
                    if (onlyFirst) {
                        EditorUtils.openEditor("org.briravio.bissap.navigator.editors.SequenceEditor",
                                new SequenceEditorInput(sequence, true));
                        break;
                    }
                }
                if (onlyFirst) {
                    break;
                }
            }
        } catch (ImportException ex) {
            // Import failures are only logged; no dialog is shown and sequences added before the
            // failure stay in place.
            LOG.error(ex);
        }
    }

    @Override
    protected IBissapResource getParent() {
        return EclipseRCPUtils.findSequenceListUI();
    }
}
