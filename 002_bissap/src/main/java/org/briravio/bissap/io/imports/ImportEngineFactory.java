package org.briravio.bissap.io.imports;

import org.briravio.bissap.io.FileType;

/**
 * Import engine factory which is responsible for creating instances of import
 * engines.
 * 
 */
public interface ImportEngineFactory {
	/**
	 * Get import engine instance because it has to be performed the import of
	 * the file with the given type and import properties.
	 * 
	 * @param fileType The type of the file being imported.
	 * @param importProperties An object wrapper containing import settings.
	 * 
	 * @return An instance of an import engine, ready for import.
	 */
	ImportEngine getImportEngine(FileType fileType, ImportProperties importProperties);

}
