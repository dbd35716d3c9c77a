/*
 * Declares an export engine: a writer is set on it, it exposes its export properties, and
 * exportProject runs the export against a progress monitor.
 */
package org.briravio.bissap.io.export;

import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.io.BissapFileWritter;

/**
 * Export Engine interface.
 * 
 */

public interface ExportEngine {
	ExportProperties getExportProperties();

	void setWritter(BissapFileWritter writter);

	void exportProject(IProgressMonitor monitor, int totalWork) throws ExportException;
}
