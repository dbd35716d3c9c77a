package org.briravio.bissap.plugins.io.embl.io;

import com.google.common.base.Splitter;

import java.io.IOException;

import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.common.AbstractFileWritter;
import org.briravio.bissap.utils.StringUtils;

/**
 * EMBL flat file writter: ID, DE, OS, the feature table (FH/FT) and the SQ block, ended by "//",
 * in the form EMBLFileSequenceDataProvider reads back.
 */
public class EMBLFileWriter extends AbstractFileWritter {

	/**
	 * Feature lines: "FT   " then the key padded to 16 characters, so locations and qualifiers
	 * start at column 22.
	 */
	private static final String FEATURE_LINE = "FT   %-16s%s";

	/**
	 * Sequence lines: 5 spaces, six blocks of 10 and the residue count right-aligned to column 80.
	 */
	private static final String SEQUENCE_LINE = "     %-65s%10d";

	public EMBLFileWriter(String filePath) {
		super(filePath);
	}

	/**
	 * EMBL needs no file-level start, end or metadata.
	 */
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
		final boolean prt = MoleculeType.isPRT(sequence.getMoleculeType());
		final String seq = getNotNull(sequence.getSequence());
		final String unit = prt ? "AA" : "BP";

		writeLine("ID   " + sequence.getSequenceNumber() + "; XXX; linear; "
				+ getNotNull(sequence.getMoleculeType()) + "; XXX; XXX; " + seq.length() + " " + unit + ".");
		writeLine("XX");
		writeLine("DE   " + getNotNull(sequence.getDescription(), "SEQ ID NO: " + sequence.getSequenceNumber()));
		writeLine("XX");
		writeLine("OS   " + getNotNull(sequence.getOrganism()));
		writeLine("XX");

		writeLine("FH   Key             Location/Qualifiers");
		writeLine("FH");
		for (Feature feature : sequence.getFeatureTable()) {
			writeLine(String.format(FEATURE_LINE, feature.getKey(),
					feature.getLocation() == null ? "" : feature.getLocation().getLocation()));
			for (Qualifier qualifier : feature.getQualifiers()) {
				String text = "/" + qualifier.getName();
				if (StringUtils.isNotBlank(qualifier.getValue())) {
					text += "=" + qualifier.getValue();
				}
				// Qualifier text longer than the 59 columns left of an 80-column line goes on
				// further FT lines.
				for (String part : Splitter.fixedLength(59).split(text)) {
					writeLine(String.format(FEATURE_LINE, "", part));
				}
			}
		}
		writeLine("XX");

		if (prt) {
			writeLine("SQ   Sequence " + seq.length() + " AA;");
		} else {
			final String lower = seq.toLowerCase();
			final int a = StringUtils.countMatches(lower, "a");
			final int c = StringUtils.countMatches(lower, "c");
			final int g = StringUtils.countMatches(lower, "g");
			final int t = StringUtils.countMatches(lower, "t");
			writeLine("SQ   Sequence " + seq.length() + " BP; " + a + " A; " + c + " C; " + g + " G; " + t
					+ " T; " + (seq.length() - a - c - g - t) + " other;");
		}

		// Rounds up to whole lines of 60, e.g. 130 residues give lines of 60, 60 and 10.
		for (int start = 0; start < seq.length(); start += 60) {
			final int end = Math.min(start + 60, seq.length());
			final StringBuilder blocks = new StringBuilder();
			for (int i = start; i < end; i += 10) {
				if (i > start) {
					blocks.append(' ');
				}
				blocks.append(seq, i, Math.min(i + 10, end));
			}
			writeLine(String.format(SEQUENCE_LINE, blocks, end));
		}
		writeLine("//");
	}

	private void writeLine(final String line) throws IOException {
		writer.write(line);
		writer.newLine();
	}

	private String getNotNull(final String string) {
		return getNotNull(string, "");
	}

	private String getNotNull(final String string, final String defaultValue) {
		if (StringUtils.isNotBlank(string)) {
			return string;
		}
		return defaultValue;
	}

}
