/*
 * Writes a project as ST26 XML in four parts: a header with the XML declaration, DOCTYPE and an
 * optional stylesheet instruction, then the application document, then each sequence, then the
 * closing root tag. The metadata comes from XStream serialising the application document, with the
 * closing root tag dropped so that sequence elements can follow inside the same root. The project
 * name stored while writing metadata is passed to ObsoleteFeatureHandler for every feature, so
 * metadata must be written before any sequence.
 */
package org.briravio.bissap.plugins.io.st26.io;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.application.ApplicationDocument;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.plugins.io.common.AbstractFileWritter;
import org.briravio.bissap.plugins.io.st26.model.XMLApplicationDocument;
import org.briravio.bissap.plugins.io.st26.tags.XMLSequenceTag;
import org.briravio.bissap.plugins.verification.utils.ObsoleteFeatureHandler;

/**
 * Provides method to write in st26 file format
 */
public final class ST26FileWritter extends AbstractFileWritter {
	/** Logger */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ST26FileWritter.class); 
	
	/**
	 * When true, the header also references st26.xsl.
	 */
	private boolean copyStylesheet;
	private String projectId;
	
	public ST26FileWritter(String filePath) {
		this(filePath, false);
	}

	public ST26FileWritter(String filePath, boolean copyStylesheet) {
		super(filePath);
		this.copyStylesheet = copyStylesheet;
	}

	@Override
	public void writeFileStart() throws IOException {
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.newLine();
		writer.write("<!DOCTYPE sequence-list-st26 SYSTEM \"st26-pb-1.dtd\">");
		writer.newLine();
		if (copyStylesheet) {
			writer.write("<?xml-stylesheet type=\"text/xsl\" href=\"st26.xsl\"?>");
			writer.newLine();
		}
	}

	@Override
	protected void writeMetadata(BissapProject project) {
		this.projectId = project.getName();
		
		File tempFile = null;
		try {
			// The replacer maps both the dollar and the underscore escapes to a single underscore,
			// so names containing underscores are written unchanged instead of doubled.
			XStream xstream = new XStream(new XppDomDriver(new XmlFriendlyReplacer("_", "_")));
			xstream.processAnnotations(XMLApplicationDocument.class);
			tempFile = File.createTempFile("st26", null);
	
			ApplicationDocument applicationDocument = project
					.getApplicationDocument();
			XMLApplicationDocument xmlApplicationDocument = new XMLApplicationDocument(
					applicationDocument);
			OutputStreamWriter tempWriter = new OutputStreamWriter(
					new FileOutputStream(tempFile), "UTF-8");
			try {
				xstream.toXML(xmlApplicationDocument, tempWriter);
			} finally {
				tempWriter.close();
			}
			// Every line except one exactly equal to the closing root tag is copied, which leaves
			// the root element open for writeSequence.
			List<String> lines = FileUtils.readLines(tempFile, "UTF-8");
			for (String line : lines) {
				if (!"</sequence-list-st26>".equals(line)) {
					writer.write(line);
					writer.newLine();
				}
			}
		} catch (IOException e) {
			// IO failures are only logged and not passed to the caller; the temporary file is
			// still deleted in the finally block.
			LOG.error(e);
		} finally {
			if (tempFile != null) {
				tempFile.delete();
			}
		}
	}

	@Override
	public void writeSequence(Sequence currentSequence,
			ExportProperties exportProperties) throws IOException {
		// Each feature goes through ObsoleteFeatureHandler before the sequence is serialised,
		// using the project name stored by writeMetadata.
		for (Feature feature : currentSequence.getFeatureTable()) {
			ObsoleteFeatureHandler.handle(projectId, currentSequence, feature);
		}

		XMLSequenceTag xmlSequence = new XMLSequenceTag(writer, currentSequence);

		xmlSequence.writeTag(2);
		writer.newLine();
	}

	@Override
	protected void writeFileEnd() throws IOException {
		writer.write("</sequence-list-st26>");
	}
}
