/*
 * Builds an import engine for a file type by pairing a data provider that parses that format with
 * a file filter that decides whether the chosen file fits it. ST25 and ST26 get their own
 * providers and filters. Any other type is read as a draft file and accepted only by the bis
 * suffix. The provider is wrapped in a BissapFileReaderImpl, which the engine runs during import.
 */
package org.briravio.bissap.plugins.io.factories;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.io.ST25FileFilter;
import org.briravio.bissap.io.ST26FileFilter;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.io.imports.ImportEngineFactory;
import org.briravio.bissap.io.imports.ImportProperties;
import org.briravio.bissap.plugins.io.common.BissapFileReaderImpl;
import org.briravio.bissap.plugins.io.draft.io.DraftFileDataProvider;
import org.briravio.bissap.plugins.io.st25.io.ST25FileGeneralPartDataProvider;
import org.briravio.bissap.plugins.io.st26.io.ST26FileDataProvider;
import org.briravio.bissap.verifier.dataProvider.FileDataProvider;

public final class ImportEngineFactoryImpl implements ImportEngineFactory {

	@Override
	public ImportEngine getImportEngine(FileType type, ImportProperties properties) {
		FileDataProvider dataProvider;
		IOFileFilter filter;
		ImportEngine importer = new ImportEngineImpl(properties);
		
		if (FileType.ST25.equals(type)) {
			dataProvider = new ST25FileGeneralPartDataProvider(properties);
			filter = new ST25FileFilter();
		} else if (FileType.ST26.equals(type)) {
			dataProvider = new ST26FileDataProvider(properties);
			filter = new ST26FileFilter();
		} else {
			dataProvider = new DraftFileDataProvider(properties);
			// SuffixFileFilter compares the end of the file name, case-sensitively by default, so
			// only names ending exactly in bis pass.
			filter = new SuffixFileFilter("bis");
		}
		
		importer.setFileFilter(filter);
		importer.setReader(new BissapFileReaderImpl(dataProvider));
		return importer;
	}

}
