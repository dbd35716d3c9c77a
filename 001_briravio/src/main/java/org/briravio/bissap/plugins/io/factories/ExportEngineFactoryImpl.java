/*
 * Builds an export engine for the file type named in the properties. It picks a file writer by
 * type: ST25 and ST26 each get their own writer, and any type other than ST25, ST26 or EMBL falls
 * back to the draft writer. It then wraps the writer in an ExportEngineImpl bound to the same
 * properties.
 */
package org.briravio.bissap.plugins.io.factories;

import org.briravio.bissap.io.BissapFileWritter;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.io.export.ExportEngine;
import org.briravio.bissap.io.export.ExportEngineFactory;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.plugins.io.draft.io.DraftFileWritter;
import org.briravio.bissap.plugins.io.st25.io.ST25FileWriter;
import org.briravio.bissap.plugins.io.st26.io.ST26FileWritter;

/**
 * Factory for exporter engine.
 *
 */
public final class ExportEngineFactoryImpl implements ExportEngineFactory {

	@Override
	public ExportEngine getExportEngine(ExportProperties properties) {
		final FileType type = properties.getFileType();
		final String filename = properties.getFilename();
		BissapFileWritter writter;
		
		if (FileType.ST25.equals(type)) {
			writter = new ST25FileWriter(filename);
		} else if (FileType.ST26.equals(type)) {
			// Only the ST26 writer receives the copy-stylesheet flag; the engine reads the same
			// flag afterwards to decide whether to copy the DTD, CSS and XSL files.
			writter = new ST26FileWritter(filename, properties.isCopyStylesheet());
		} else if (FileType.EMBL.equals(type)) {
			writter = null;
		} else {
			writter = new DraftFileWritter(filename);
		}
		
		ExportEngine exporter = new ExportEngineImpl(properties);
		// The writer is injected after construction, and exportProject checks for it before doing
		// anything else.
		exporter.setWritter(writter);
		return exporter;
	}

}
