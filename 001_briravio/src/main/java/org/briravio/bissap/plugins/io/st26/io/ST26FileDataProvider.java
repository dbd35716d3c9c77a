package org.briravio.bissap.plugins.io.st26.io;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.st26.model.XMLApplicationDocument;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;
import org.briravio.bissap.verifier.dataProvider.SequenceDataProvider;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;

/**
 * Reads and parses a file, builds the objects to hold its information,
 * and populates the project sequence list
 */
public class ST26FileDataProvider implements FileDataProvider {

	/** Logger */
	private final static BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ST26FileDataProvider.class);

	/** The file to parse */
	private File file;
	/** The file encoding */
	private String encoding;
	/** The project object ot populate */
	private BissapProject project;
	/** The reader to parse the file */
	private BufferedReader reader;
	
	private ST26FileSequenceDataProvider sequenceDataProvider;

	/**
	 * Constructor
	 * 
	 * @param parsingFilePath the path to the file to parse
	 */
	public ST26FileDataProvider(String parsingFilePath) {
		// The project name is the last path segment, for example "/in/seq.xml" gives "seq.xml".
		this(new ImportProperties(parsingFilePath, FilenameUtils.getName(parsingFilePath)));
	}

	/**
	 * Constructor
	 * 
	 * @param importProperties the import properties holding information
	 * about the path of the file to parse and the project name
	 */
	public ST26FileDataProvider(ImportProperties importProperties) {
		String filePath = importProperties.getFilename();

		// Check that file to parse exists
		this.file = new File(filePath);
		// Fails at construction, so later methods can assume the file existed at that time.
		if (!this.file.exists()) {
			throw new IllegalArgumentException(new StringBuilder("File ")
			.append(filePath)
			.append(" not found!")
			.toString());
		}

		// Create the new project
		project = new BissapProject();
		project.setFilePath(filePath);
		project.setName(importProperties.getProjectName());
	}

	@Override
	public BissapProject getProject() throws ImportException {
		BufferedWriter writer = null;
		File tempFile = null;
		XMLApplicationDocument xmlApplicationDocument;
		ApplicationDocument applicationDocument;
		XStream xstream;
		reader = null;
		try {
			// Copy the file header up to the sequence count into a standalone XML document
			tempFile = File.createTempFile("st26", null);
			writer = new BufferedWriter(new FileWriter(tempFile));
			// setEncoding must be called before this method. A null encoding makes the reader
			// constructor throw, and that failure surfaces as an ImportException.
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(this.file), this.encoding));
			String line = reader.readLine();
			while (line != null) {
				writer.write(line);
				// Copying stops at the first line starting with <number-of-sequences>. The root
				// closing tag is appended at that point so the partial header parses as a complete
				// XML document, while the sequences that follow stay unread.
				if (line.trim().startsWith("<number-of-sequences>")) {
					writer.write("</sequence-list-st26>");
					writer.flush();
					writer.close();
					break;
				}

				line = reader.readLine();
			}
			writer.close();

			xstream = new XStream();
			// Deserialisation is limited to XStream's default allowed types plus classes under
			// org.briravio.bissap.
			XStream.setupDefaultSecurity(xstream);
			xstream.allowTypesByWildcard(new String[] { "org.briravio.bissap.**" });
			xstream.processAnnotations(XMLApplicationDocument.class);
			xmlApplicationDocument = new XMLApplicationDocument();
			// Fills the given instance instead of creating a new one, so the instance must be
			// built beforehand.
			InputStreamReader tempReader = new InputStreamReader(new FileInputStream(tempFile),
							this.encoding);
			try {
				xstream.fromXML(tempReader, xmlApplicationDocument);
			} finally {
				tempReader.close();
			}

			applicationDocument = xmlApplicationDocument
					.getApplicationDocument();
			this.project.setApplicationDocument(applicationDocument);
		} catch (UnsupportedEncodingException e1) {
			LOG.error(e1);
			throw new ImportException(e1);
		} catch (IOException e1) {
			LOG.error(e1);
			throw new ImportException(e1);
		} catch (Exception e) {
			throw new ImportException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LOG.error(e);
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					LOG.error(e);
				}
			}
			if (tempFile != null) {
				tempFile.delete();
			}
		}
		return project;
	}

	@Override
	public SequenceDataProvider getProjectSequences() {
		// Need to reopen the file because when opening the project file,
		// only the start of the XML has been parsed
		this.sequenceDataProvider = new ST26FileSequenceDataProvider(this.file, this.encoding);
		return this.sequenceDataProvider;
	}

	@Override
	public void setEncoding(String fileEncoding) {
		this.encoding = fileEncoding;
	}

	@Override
	public File getFile() {
		return this.file;
	}

	@Override
	public void close() {
		try {
			if (this.reader != null) {
				this.reader.close();
			}
			if (sequenceDataProvider != null) {
				this.sequenceDataProvider.close();
			}
		} catch (IOException e) {
			LOG.error(e);
		}
		
	}

	@Override
	public List<ReportEntry> getReportEntries() {
		return null;
	}
}
