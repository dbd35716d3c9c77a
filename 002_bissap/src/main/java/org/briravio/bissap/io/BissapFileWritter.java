package org.briravio.bissap.io;

import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.verifier.dataProvider.DataProvider;

/**
 * Writes the data provider's content per the export properties, reporting progress on the monitor.
 */
public interface BissapFileWritter {

	/**
	 * Write file with a progress monitor.
	 * 
	 * @param monitor
	 * @throws ExportException
	 *             the export exception
	 */
	void write(DataProvider dataProvider, ExportProperties exportProperties, IProgressMonitor monitor,
			int maximumChunck) throws ExportException;
}
