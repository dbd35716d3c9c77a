/*
 * Streams sequences out of an ST26 XML file in batches over one open LineNumberReader. Each
 * hasNext call scans lines for opening sequence tags and lets XMLSequenceTag read the rest of each
 * sequence from the same reader. It keeps the batch for next to return. When a call finds no
 * sequences, the reader is closed and the running total becomes readable through
 * getActualSequenceNumber.
 */
package org.briravio.bissap.plugins.io.st26.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.st26.tags.XMLSequenceTag;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;

public class ST26FileSequenceDataProvider implements SequenceDataProvider {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator
			.getDefault(), ST26FileSequenceDataProvider.class);
	
	/**
	 * Shared with every XMLSequenceTag built in hasNext, so the read position moves forward as
	 * tags are read.
	 */
	private LineNumberReader reader;
	private List<Sequence> sequences;
	/**
	 * Set only when hasNext finds an empty batch, meaning the whole file has been read.
	 */
	private boolean actualSequenceNumberAllowed = false;
	/**
	 * Running count of sequences over all batches; it is not reset per batch.
	 */
	private long actualSequenceNumber = 0;

	/**
	 * Maximum number of sequences per batch; zero means the next hasNext switches to the
	 * interface's DEFAULT_PART_SIZE.
	 */
	private int partSize;
	

	public ST26FileSequenceDataProvider(File file, String encoding) {
		if (!file.exists()) {
			throw new IllegalArgumentException(
					new StringBuilder("File ").append(file.getName())
							.append(" not found!").toString());
		}

		// Open failures are logged and rethrown as IllegalArgumentException.
		try {
			this.reader = new LineNumberReader(new InputStreamReader(
					new FileInputStream(file), encoding));
		} catch (FileNotFoundException e) {
			LOG.error(e);
			throw new IllegalArgumentException(e);
		} catch (UnsupportedEncodingException e) {
			LOG.error(e);
			throw new IllegalArgumentException(e);
		}
	}
	
	public void setPartSize(int partSize) {
		this.partSize = partSize;
	}

	public Long getActualSequenceNumber() {
		if (actualSequenceNumberAllowed) {
			return actualSequenceNumber;
		} else {
			throw new UnsupportedOperationException("To get this information You must first iterate throught all sequences");
		}
	}
	
	@Override
	public boolean hasNext() throws ImportException {
		try {
			if (partSize == 0) {
				partSize = DEFAULT_PART_SIZE;
			}

			// A fresh list on each call, so a list returned earlier by next is not changed by
			// later calls.
			this.sequences = new ArrayList<Sequence>();
			

			int i = 0;
			String line = reader.readLine();
			while (line != null && i < partSize) {
				XMLSequenceTag xmlSequence = new XMLSequenceTag(reader);
				if (line.trim().startsWith("<" + xmlSequence.getTagname())) {
					Sequence sequence = new Sequence();

					// The number is the text between the first and last double quote on the tag
					// line, so a quoted value of 12 gives 12; non-numeric text makes parseLong
					// throw, which surfaces as ImportException.
					String sequenceNumber = line.substring(
							StringUtils.indexOf(line, "\"") + 1, StringUtils
									.lastIndexOf(line, "\""));
					sequence.setSequenceNumber(Long
							.parseLong(sequenceNumber));
					xmlSequence.readTag(sequence);

					// A sequence whose text is 000 loses its features; otherwise a blank organism
					// is filled from the first organism qualifier found on a source feature.
					if ("000".equals(sequence.getSequence()))
						sequence.getFeatureTable().clear();
					else if (StringUtils.isBlank(sequence.getOrganism())) {
						for (Feature sourceFeature : sequence.getSourceFeature()) {
							List<Qualifier> foundQualifiers = sourceFeature
									.getQualifiers("organism");
							if (!foundQualifiers.isEmpty()) {
								sequence.setOrganism(foundQualifiers.get(0)
										.getStrippedValue());
								break;
							}
						}
					}
					this.sequences.add(sequence);
					i++;
					this.actualSequenceNumber++;
				}
				// Once the batch is full no further line is read, so the next call starts right
				// after the last sequence consumed.
				if (i < partSize) {
					line = reader.readLine();
				}
			}
			
		} catch (Exception e) {
			// Any failure closes the reader, so the provider cannot continue after an
			// ImportException.
			LOG.error(e);
			try {
				reader.close();
			} catch (IOException e1) {
				LOG.error(e1);
			}
			throw new ImportException(e);
		}
		
		// An empty batch marks the end of the file: the total becomes available and the reader is
		// closed.
		boolean hasNext = this.sequences.isEmpty() ? false : true;
		if (!hasNext) {
			this.actualSequenceNumberAllowed = true;
			try {
				reader.close();
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return hasNext;
	}

	@Override
	public List<Sequence> next() {
		return sequences;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			LOG.error(e);
		}
	}

	public void setProjectId(Object projectId) {}

	@Override
	public void setUnparsableErrorGenerated(boolean generateUnparsableError) {}

}
