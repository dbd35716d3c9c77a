/*
 * Writes sequences in FASTA form with no file header, footer or metadata. Each sequence gets one
 * header line with its number, organism and length, followed by its residues in lines of at most
 * 80 characters. The output writer comes from AbstractFileWritter.
 */
package org.briravio.bissap.plugins.io.fasta.io;

import java.io.IOException;

import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.common.AbstractFileWritter;
import org.briravio.bissap.utils.StringUtils;

/**
 * FASTA file writter
 */
public class FastaFileWritter extends AbstractFileWritter {

	/**
	 * Filled with the sequence number, organism and length; for example, 3, a blank organism and
	 * 120 give >SEQ ID NO: 3|descr=|len=120.
	 */
	private static final String SEQUENCE_START = ">SEQ ID NO: %s|descr=%s|len=%s";

	public FastaFileWritter(String filePath) {
        super(filePath);
    }

	@Override
	protected void writeFileEnd() throws IOException {
		// do nothing
	}

	@Override
	protected void writeFileStart() throws IOException {
		// do nothing
	}

	@Override
	protected void writeMetadata(BissapProject project) throws IOException {
		// do nothing
	}

	@Override
	public void writeSequence(Sequence sequence, ExportProperties exportProperties) throws IOException {
		writer.write(String.format(
				SEQUENCE_START, 
				sequence.getSequenceNumber(), 
				getNotNull(sequence.getOrganism()), 
				sequence.getLength()));
		writer.newLine();
		
		final String seq = getNotNull(sequence.getSequence());
		// Ceiling division: 170 residues give 2 full lines plus 1 line of 10, so 3 lines; an empty
		// sequence writes only the header.
		final int lines = (seq.length() / 80) + ((seq.length() % 80) == 0 ? 0 : 1);
		
		for (int i = 0; i < lines; i++) {
			final int start = i * 80;
			int end = start + 80;
			
			// Clamps the last line; for example, start 160 with end 240 becomes 160 to 170 for a
			// 170-residue sequence.
			if (end > seq.length()) {
				end = seq.length();
			}
			
			final String part = seq.substring(start, end);
			writer.write(part);
			writer.newLine();
		}
	}
	
	private String getNotNull(final String string) {
		return getNotNull(string, "");
	}
	
    /**
     * Blank values, not only null, are replaced by the default.
     */
    private String getNotNull(final String string, final String defaultValue) {
        if (StringUtils.isNotBlank(string)) {
            return string;
        }
        return defaultValue;
    }

}
