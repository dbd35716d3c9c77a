/*
 * Reads sequences from a FASTA text file in batches. Each hasNext call collects up to partSize
 * sequences into a fresh list, which next then returns. A sequence starts at a line beginning with
 * > and takes all following non-empty lines, trimmed and joined, until the next header or the end
 * of the file. The look-ahead line is kept in a field between calls, so the header that ended one
 * sequence begins the next. Once a call finds nothing, the reader is closed and the running total
 * becomes readable.
 */
package org.briravio.bissap.plugins.io.fasta.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.MoleculeType;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;

public class FastaFileSequenceDataProvider implements SequenceDataProvider {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			FastaFileSequenceDataProvider.class);
	private static final String SEQUENCE_START = ">";
	private LineNumberReader reader;
	private List<Sequence> sequences;
	/**
	 * Set only when hasNext finds no further sequences; it guards getActualSequenceNumber.
	 */
	private boolean actualSequenceNumberAllowed = false;
	private long actualSequenceNumber = 0;
	private Long seqLineNumber;
	private int partSize;
	private Sequence sequence;
	/**
	 * Look-ahead line, which is usually the next unconsumed header, or null at the end of the
	 * file.
	 */
	private String line;

	public FastaFileSequenceDataProvider(File file, String encoding) {
		if (!file.exists()) {
			throw new IllegalArgumentException("File " + file.getName() + " not found!");
		}
		
		try {
		reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file), encoding));
		} catch (FileNotFoundException e) {
			LOG.error(e);
		} catch (UnsupportedEncodingException e) {
			LOG.error(e);
		}
	}

	@Override
	public void setPartSize(int partSize) {
		this.partSize = partSize;
	}

	@Override
	public void setUnparsableErrorGenerated(boolean generateUnparsableError) {
	}

	@Override
	public void setProjectId(Object projectId) {
		// nothing to do
	}

	@Override
	public Long getActualSequenceNumber() {
		if (actualSequenceNumberAllowed) {
			return actualSequenceNumber;
		}
		throw new UnsupportedOperationException(
				"To get this information You must first iterate throught all sequences");
	}

	@Override
	public boolean hasNext() throws ImportException {
		boolean empty;
		try {
			// A part size of zero means unset and falls back to DEFAULT_PART_SIZE.
			if (partSize == 0) {
				partSize = DEFAULT_PART_SIZE;
			}
			sequences = new ArrayList<>();
			int counter = 0;
	
			// A fresh line is read only when there is no usable look-ahead, as on the first call;
			// later calls resume from the header left by the previous batch.
			if (StringUtils.isBlank(this.line)) {
				this.line = reader.readLine();
			}
			readSequence();
			while (sequence != null && counter < partSize) {
				sequences.add(sequence);
				actualSequenceNumber++;
				counter++;
				// The extra read is skipped once the part is full, so the next sequence's header
				// stays in the look-ahead for the following call.
				if (counter < partSize) {
					readSequence();
				}
			}
		} catch (Exception e) {
			LOG.error(e);
			IOUtils.closeQuietly(reader);
			throw new ImportException(e);
		}
		// An empty batch marks the end: the count becomes final and the reader is closed.
		empty = sequences.isEmpty();
		if (empty) {
			actualSequenceNumberAllowed = true;
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return !empty;
	}

	private void readSequence() throws IOException {
		if (this.line == null) {
			this.sequence = null;
			return;
		}
		LOG.debug("reading sequence " + (actualSequenceNumber + 1));
		while (this.line != null) {
			// Lines before the first header are skipped by the outer loop.
			if (this.line.startsWith(SEQUENCE_START)) { // header read
				// Once the header has been read, the reader's line count equals the header's
				// one-based line number; for example, a header on the first line gives 1.
				seqLineNumber = Long.valueOf(reader.getLineNumber());
				StringBuilder seqData = new StringBuilder();
				this.line = readLine();
				while (this.line != null && !this.line.startsWith(SEQUENCE_START)) {
					seqData.append(this.line);
					this.line = readLine();
					if (this.line == null)
						break;
				}
				this.sequence = createSequence(seqData.toString());
				return;
			}
			this.line = readLine();
		}
	}

	private Sequence createSequence(String string) {
		LOG.debug("creating sequence " + (actualSequenceNumber + 1));
		String fixedString;
		Sequence sequence = new Sequence();
		sequence.setLineNumber(seqLineNumber);
		
		// A header without data lines yields a Sequence with only its line number set.
		if (StringUtils.isNotBlank(string)) {
			boolean dna = isDNA(string);
			// DNA is stored in lowercase and protein in uppercase; changing the case keeps the
			// length taken from the original string.
			fixedString = dna ? string.toLowerCase() : string.toUpperCase();
			sequence.setSequence(fixedString);
			sequence.setLength(new Long(string.length()));
			sequence.setMoleculeType(dna ? MoleculeType.DNA.toString() : MoleculeType.PRT.toString());
		}
		return sequence;
	}

	private boolean isDNA(String sequence) {
		boolean seqIsDna;
		int counter = 0;
		String lineWithoutNumbers = StringUtils.removeNumbers(sequence);
		lineWithoutNumbers = StringUtils.deleteWhitespace(lineWithoutNumbers)
				.toLowerCase();
		for (char c : lineWithoutNumbers.toCharArray()) {
			// Counts the characters that belong to the fixed letter set after digits and
			// whitespace are removed.
			if (StringUtils.containsAny(c + "", "abcdghkmnrstuwvy")) {
				counter++;
			}
		}

		// More than 90% of the letters must be in the set. For example, 100 letters give a
		// threshold of 90, so 91 matches count as DNA and 90 do not.
		int treshold = (int) (lineWithoutNumbers.length() * 0.9);
		seqIsDna = counter > treshold;
		if (seqIsDna) {
			return true;
		}
		return false;

	}

	private String readLine() throws IOException {
		String line = reader.readLine();
		while (line != null) {
			// Empty lines are skipped entirely, and any returned line is trimmed.
			if (!StringUtils.isEmpty(line)) {
				return line.trim();
			}
			line = reader.readLine();
		}
		return null;
	}

	@Override
	public List<Sequence> next() {
		// Returns the batch built by the latest hasNext call, so hasNext must be called first.
		return this.sequences;
	}

	@Override
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			LOG.error(e);
		}
	}

}
