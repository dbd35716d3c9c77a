/*
 * Feeds a data provider into a file writer: both are injected through setters, and convert hands
 * the provider to the writer with fresh export properties and the caller's progress monitor.
 */
package org.briravio.bissap.io.converter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.io.BissapFileWritter;
import org.briravio.bissap.io.BissapStandardConverter;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.verifier.dataProvider.DataProvider;

public class BissapStandardConverterImpl implements
		BissapStandardConverter {

	private DataProvider dataProvider;
	private BissapFileWritter writter;

	/**
	 * @see org.briravio.bissap.io.BissapStandardConverter#setDataProvider(org.briravio.bissap.verifier.dataProvider.DataProvider)
	 */
	public void setDataProvider(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/**
	 * @see org.briravio.bissap.io.BissapStandardConverter#setWriter(org.briravio.bissap.io.BissapFileWritter)
	 */
	public void setWriter(BissapFileWritter writter) {
		this.writter = writter;
	}

	/**
	 * @see org.briravio.bissap.io.BissapStandardConverter#convert(IProgressMonitor)
	 */
	public void convert(IProgressMonitor monitor) throws ExportException {
		// Both setters must be called first; a missing collaborator raises
		// UnsupportedOperationException, not ExportException.
		if (dataProvider != null && writter != null) {
			// A new ExportProperties is used, so every export setting keeps its field default; the
			// last argument is 0.
			writter.write(dataProvider, new ExportProperties(), monitor, 0);
		} else {
			throw new UnsupportedOperationException(
					"Set reader and writter first!!!");
		}
	}
}
