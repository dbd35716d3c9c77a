/*
 * Supplies the application's one VerificationEngine. On the first request it reads the rule-engine
 * extension point from the Eclipse extension registry, wraps its single contribution in a
 * VerificationEngineProxy and caches that proxy in a static field, so later calls to getInstance
 * return the same object.
 */
package org.briravio.bissap.plugins.verification.engine;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.briravio.bissap.plugins.verification.proxy.VerificationEngineProxy;
import org.briravio.bissap.verifier.VerificationEngine;

/**
 * Factory for verification engine instances.
 */
public final class VerificationEngineFactory {

    /**
     * Contributions to this extension point are the candidate engines, and exactly one is
     * required.
     */
    private static final String RULE_ENGINE_EXTENSION_POINT = "org.briravio.bissap.factory.ruleEngine"; //$NON-NLS-1$

    /** The instance. */
    private static VerificationEngine instance = null;

    /**
     * Utility class.
     */
    private VerificationEngineFactory() {
    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static VerificationEngine getInstance() {
        // The lookup runs while nothing is cached. A failed lookup throws before assigning, so the
        // next call tries again.
        if (instance == null) {
            getFactoryFromExtensionPoint();
        }
        return instance;
    }

    /**
     * Gets the factory from extension point.
     */
    private static void getFactoryFromExtensionPoint() {
        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final IExtensionPoint extensionPoint = registry.getExtensionPoint(RULE_ENGINE_EXTENSION_POINT);
        final IConfigurationElement[] members = extensionPoint.getConfigurationElements();
        // Zero contributions fail here, and so do two or more.
        if (members.length != 1) {
            throw new RuntimeException("There must be exactly one rule engine in the application!"); //$NON-NLS-1$
        }
        instance = new VerificationEngineProxy(members[0]);
    }

}
