package org.briravio.bissap.io.export;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.briravio.bissap.Activator;
import org.briravio.bissap.logging.BissapLogger;

/**
 * Factory provider which provides factory responsible for creating ExportEngine instances.
 * 
 */

public final class ExportEngineFactoryProvider {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator
			.getDefault(), ExportEngineFactoryProvider.class);

	/**
	 * The identifier for the Export Engine Factory Provider extension point.
	 */
	private static final String EXPORT_FACTORY_PROVIDER_EXTENSION_POINT = "org.briravio.bissap.io.export.exporterFactory";

	/**
	 * Get an instance of an Export Engine Factory.
	 * 
	 * @return An instance of an Export Engine Factory.
	 */
	public static ExportEngineFactory getExportEngineFactory() {
		final IExtensionRegistry extensionRegistry = Platform
				.getExtensionRegistry();
		IExtensionPoint configurationPoint = extensionRegistry
				.getExtensionPoint(EXPORT_FACTORY_PROVIDER_EXTENSION_POINT);
		IConfigurationElement[] members = configurationPoint
				.getConfigurationElements();
		LOG.debug("members count =" + members.length);
		// Exactly one contribution to the extension point is accepted. Zero or several
		// registrations fail with an unchecked exception instead of one being picked.
		if (members.length != 1) {
			throw new RuntimeException(
					"There must be only one logger provider in the application!");
		}
		// Each call wraps the single contribution in a new proxy, so repeated calls do not return
		// the same instance.
		return new ExportEngineProxy(members[0]);
	}
}
