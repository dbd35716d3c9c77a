package org.briravio.bissap.plugins.navigator.actions;

import java.io.IOException;
import java.util.Map;

import org.briravio.bissap.io.FileType;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.common.AbstractFileWritter;
import org.briravio.bissap.plugins.io.embl.io.EMBLFileWriter;
import org.briravio.bissap.plugins.io.fasta.io.FastaFileWritter;
import org.briravio.bissap.plugins.io.st25.io.ST25FileWriter;
import org.briravio.bissap.plugins.io.st26.io.ST26FileWritter;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.dialogs.ExportSequenceDialog;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Writes the selected sequence to a file in the format chosen in an ExportSequenceDialog.
 * performAction reads "fileType" and "file" from a string map, picks the writer for that format,
 * loads the sequence by the selected item's id, writes it with default ExportProperties and closes
 * the writer. The constructor sets the inherited sequenceViewer flag, and getParent names the
 * sequence list.
 */
public class ExportSequenceToFile extends AbstractSavableAction {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ExportSequenceToFile.class);


	public ExportSequenceToFile() {
		super();
		// sequenceViewer is inherited from AbstractSavableAction.
		sequenceViewer = true;
	}

	@Override
	public boolean canRun() {
		// Always true, whatever is selected.
		return true;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public AbstractDialog getDialog() {
		return new ExportSequenceDialog(shell);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	protected void performAction(Object object) {
		AbstractFileWritter fw;

		try {
			// Unchecked cast: the argument must be a map of strings with the keys read below.
			Map<String, String> properties = (Map<String, String>) object;
			FileType type = FileType.getInstance(properties.get("fileType"));
			String file = properties.get("file");

			if (FileType.EMBL.equals(type)) {
				fw = new EMBLFileWriter(file);
			} else if (FileType.ST25.equals(type)) {
				fw = new ST25FileWriter(file);
			} else if (FileType.ST26.equals(type)) {
				fw = new ST26FileWritter(file);
			} else if (FileType.FASTA.equals(type)) {
				fw = new FastaFileWritter(file);
			} else {
				// An unmatched type throws IllegalArgumentException, which the IOException catch
				// does not handle, so it leaves the method.
				throw new IllegalArgumentException("Incorrect FileType: "
						+ type);
			}
			// The sequence is loaded after the writer is created, so the writer exists even if
			// this lookup fails.
			IBissapResource selectedResource = EclipseRCPUtils.findSequenceUI();
			Sequence sequence = ServiceFactory.getInstance()
					.getSequenceService().findById(
							selectedResource.getObjectId());
			try {
				fw.writeSequence(sequence, new ExportProperties());
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			// Write and close failures are only logged; no dialog is shown.
			LOG.error(e);
		}



	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected IBissapResource getParent() {
		// The sequence list item of the current document is given as the parent.
		return EclipseRCPUtils.findSequenceListUI();
	}

}
