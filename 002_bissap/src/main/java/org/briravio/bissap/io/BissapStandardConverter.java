/*
 * Converter contract: set the data provider and the writer first; convert then sends the data to
 * that writer and reports progress to the monitor.
 */
package org.briravio.bissap.io;

import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.verifier.dataProvider.DataProvider;

public interface BissapStandardConverter {

	void setDataProvider(DataProvider dataProvider);

	void setWriter(BissapFileWritter bissapForeignFormatFileWritter);

	/**
	 * 	send DataToTheWriter
	 * @param monitor 
	 * @throws ExportException 
	 */
	public void convert(IProgressMonitor monitor) throws ExportException ;
}
