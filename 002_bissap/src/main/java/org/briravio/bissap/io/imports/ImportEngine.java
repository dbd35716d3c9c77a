package org.briravio.bissap.io.imports;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.BissapFileReader;

/**
 * The Import Engine interface.
 * 
 */
public interface ImportEngine {
	/**
	 * The engine imports through the reader and file filter set here.
	 */
	void setReader(BissapFileReader reader);

	void setFileFilter(IOFileFilter fileFilter);

	/**
	 * Lets callers check before calling importProject.
	 */
	boolean canImport();

	/**
	 * Imports the project data into Bissap's relational database.
	 * 
	 * @return A Long value indicating the application document identifier of the imported document.
	 * 
	 * @throws ImportException
	 *             In case of an error.
	 */
	Long importProject(IProgressMonitor progressMonitor) throws ImportException;
}
