package org.briravio.bissap.io;

import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ImportException;

/**
 * Reads an import source, reporting progress on the monitor, and returns the number of imported
 * sequences.
 */
public interface BissapFileReader {

	/**
	 * 
	 * read a file with a monitor.
	 * 
	 * @param monitor
	 *            the IProgressMonitor to show the status of the imported file
	 *            (file already opened, content is parsed,verified ...)
	 * @return the number of imported sequences
	 * @throws ImportException
	 */
	public Long read(final IProgressMonitor monitor) throws ImportException;

}
