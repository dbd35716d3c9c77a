package org.briravio.bissap.io.export;

/**
 * Export engine factory interface.
 * 
 */

public interface ExportEngineFactory {
	/**
	 * The returned engine is created for the given export properties.
	 */
	ExportEngine getExportEngine(ExportProperties exportProperties);
}
