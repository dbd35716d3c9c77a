/*
 * Implements VerificationEngine by forwarding each call to an engine built from an
 * extension-registry configuration element, using the delegate handling inherited from
 * AbstractProxy. The constructor tries to resolve the delegate at once but only logs a
 * CoreException, so creating the proxy does not fail for that reason.
 */
package org.briravio.bissap.plugins.verification.proxy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.VerifyException;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.verification.Activator;
import org.briravio.bissap.proxy.AbstractProxy;
import org.briravio.bissap.verifier.VerificationEngine;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.ruleProvider.RuleProvider;

/**
 * Proxy for the verification engine.
 */
public class VerificationEngineProxy extends AbstractProxy<VerificationEngine> implements VerificationEngine{
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), VerificationEngineProxy.class);

    /**
     * Instantiates a new verification engine proxy.
     *
     * @param element the element
     */
    public VerificationEngineProxy(IConfigurationElement element) {
        super(element);
        try {
			// Early resolution lets the first engine call skip the lookup when it succeeds.
			getDelegate();
		} catch (CoreException e) {
			LOG.error(e);
		}
    }

    @Override
    public boolean registerReportProvider(ReportProvider engine) {
        // Every engine method forwards to the delegate, resolved again if the constructor could not.
        return resolvedDelegate().registerReportProvider(engine);
    }

    @Override
    public boolean registerDataProvider(DataProvider dataProvider) {
        return resolvedDelegate().registerDataProvider(dataProvider);
    }

    @Override
    public int verifyProject(IProgressMonitor monitor) throws VerifyException {
        return resolvedDelegate().verifyProject(monitor);
    }

    @Override
    public RuleProvider getRuleProvider() {
        return resolvedDelegate().getRuleProvider();
    }

    /**
     * Calls getDelegate only while the inherited delegate field is null, then returns that field.
     * A CoreException at this point becomes an unchecked IllegalStateException, because these
     * overrides declare no CoreException. The engine call then fails rather than proceeding
     * without a delegate.
     */
    private VerificationEngine resolvedDelegate() {
        if (delegate == null) {
            try {
                getDelegate();
            } catch (CoreException e) {
                throw new IllegalStateException(e);
            }
        }
        return delegate;
    }
}
