/*
 * Holds the reader and file filter set by the factory and delegates to them. canImport tests the
 * filename from the properties against the filter, and importProject runs the reader and returns
 * its result. Both setters must be called before either method is used.
 */
package org.briravio.bissap.plugins.io.factories;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ImportException;
import org.briravio.bissap.io.BissapFileReader;
import org.briravio.bissap.io.imports.ImportEngine;
import org.briravio.bissap.io.imports.ImportProperties;

public class ImportEngineImpl implements ImportEngine {

	private ImportProperties properties;
	private BissapFileReader reader;
	private IOFileFilter fileFilter;
	
	/**
	 * Properties are required because canImport reads the filename from them.
	 */
	public ImportEngineImpl(ImportProperties properties) {
		if (properties == null) {
			throw new IllegalArgumentException("Import properties are not set!!!");
		}
		this.properties = properties;
	}

	@Override
	public Long importProject(IProgressMonitor monitor) throws ImportException {
		return reader.read(monitor);
	}

	@Override
	public void setReader(BissapFileReader reader) {
		this.reader = reader;
	}

	public void setFileFilter(IOFileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	@Override
	public boolean canImport() {
		return fileFilter.accept(new File(properties.getFilename()));
	}

}
