package org.briravio.bissap.io.imports;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.briravio.bissap.io.FileType;
import org.briravio.bissap.proxy.AbstractProxy;

/**
 * Proxy class for the ImportEngineFactory extension point.
 * 
 */

public class ImportEngineProxy extends
		AbstractProxy<ImportEngineFactory> implements ImportEngineFactory {

	public ImportEngineProxy(IConfigurationElement configurationElement) {
		super(configurationElement);
		// Resolves the delegate eagerly. A CoreException is only printed, so the proxy is still
		// constructed even when the contributed factory cannot be created.
		try {
			getDelegate();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @see org.briravio.bissap.io.imports.ImportEngineFactory#getImportEngine(FileType, ImportProperties)
	 */
	public ImportEngine getImportEngine(FileType fileType, ImportProperties importProperties) {
		// Forwards to the delegate, resolving it again if the constructor could not.
		if (delegate == null) {
			try {
				getDelegate();
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
		return delegate.getImportEngine(fileType, importProperties);
	}

}
