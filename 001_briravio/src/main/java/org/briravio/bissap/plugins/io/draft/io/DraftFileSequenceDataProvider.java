/*
 * Streams the sequence blocks of a draft file in batches. The constructor opens the reader, each
 * hasNext call reads up to partSize sequences into a new list, and next returns that list. Call
 * hasNext before each next, because next only hands back the batch that hasNext built. When a
 * batch comes back empty, the reader is closed. A read failure also closes it before
 * ImportException is thrown.
 */
package org.briravio.bissap.plugins.io.draft.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.draft.tags.SequenceTag;
import org.briravio.bissap.plugins.io.draft.utils.TagUtils;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;

public class DraftFileSequenceDataProvider implements SequenceDataProvider {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
			DraftFileSequenceDataProvider.class);
	/**
	 * Opened once in the constructor and shared by every hasNext call, so each batch continues
	 * where the previous one ended.
	 */
	private BufferedReader reader;
	/**
	 * A value of 0 means unset; hasNext then replaces it with DEFAULT_PART_SIZE.
	 */
	private int partSize;
	private List<Sequence> sequences;

	public DraftFileSequenceDataProvider(File file, String encoding) {
		if (!file.exists()) {
			throw new IllegalArgumentException("File " + file.getName() + " not found!");
		}
		// Declared outside the try so the encoding branch can close the stream opened before the
		// reader failed.
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(in, encoding));
		} catch (FileNotFoundException e) {
			LOG.error(e);
			throw new IllegalArgumentException(e);
		} catch (UnsupportedEncodingException e) {
			LOG.error(e);
			try {
				in.close();
			} catch (IOException e1) {
				LOG.error(e1);
			}
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void setProjectId(Object projectId) {
		// Do nothing
	}

	@Override
	public void setPartSize(int partSize) {
		this.partSize = partSize;
	}

	@Override
	public void setUnparsableErrorGenerated(boolean generateUnparsableError) {
		// Do nothing
	}

	@Override
	public Long getActualSequenceNumber() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean hasNext() throws ImportException {
		String line;
		try {
			int counter;
			if (partSize == 0) {
				partSize = DEFAULT_PART_SIZE;
			}
			// A new list per call, so a list returned earlier by next is not changed by later
			// batches.
			sequences = new ArrayList<Sequence>();
			counter = 0;
			line = reader.readLine();
			while (line != null && counter < partSize) {
				if (TagUtils.createTagStart("sequence", 0).equals(line.trim())) {
					SequenceTag sequenceTag = new SequenceTag(reader);
					Sequence sequence = new Sequence();
					sequenceTag.readTag(sequence);
					sequences.add(sequence);
					counter++;
				}
				// Skips the read once the batch is full, so the line after the last block is not
				// lost. Example: with partSize 2, after the second sequence counter is 2, the loop
				// exits without reading, and the next hasNext starts from there.
				if (counter < partSize) {
					line = reader.readLine();
				}
			}
		} catch (Exception e) {
			LOG.error(e);
			try {
				reader.close();
			} catch (IOException e1) {
				LOG.error(e1);
			}
			throw new ImportException(e);
		}
		// An empty batch means the file is exhausted, so the reader is closed here.
		boolean empty = sequences.isEmpty();
		if (empty) {
			try {
				reader.close();
			} catch (IOException e) {
				LOG.error(e);
			}
		}
		return !empty;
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
}
