package org.briravio.bissap.io.export;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.briravio.bissap.proxy.AbstractProxy;

/**
 * Proxy class for the ExportEngineFactory extension point.
 * 
 */

public class ExportEngineProxy extends AbstractProxy<ExportEngineFactory> implements ExportEngineFactory {

	public ExportEngineProxy(IConfigurationElement configurationElement) {
		super(configurationElement);
		// Resolves the delegate eagerly. A CoreException is only printed, so the proxy is still
		// constructed when the contributed factory cannot be created.
		try {
			getDelegate();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * @see org.briravio.bissap.io.export.ExportEngineFactory#getExportEngine(ExportProperties)
	 */
	public ExportEngine getExportEngine(ExportProperties exportProperties) {
		// Forwards to the delegate, resolving it again if the constructor could not.
		if (delegate == null) {
			try {
				getDelegate();
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
		return delegate.getExportEngine(exportProperties);
	}
}
