package org.briravio.bissap.proxy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * <p>
 * A basic proxy which allows invoking a delegate class in a single point.
 * </p>
 *
 */
public abstract class AbstractProxy<T> {

    /** Attribute key referring to class in reflection init set up */
    private static final String CLASS_ATTRIBUTE = "class";

    /** Delegate variable */
    protected T delegate;

    /** Configuration element */
    private IConfigurationElement element;

    /** Invoked flag */
    private boolean invoked;

    /**
     * <p>
     * Basic constructor.
     * </p>
     *
     * @param element
     *            Configuration element
     */
    public AbstractProxy(final IConfigurationElement element) {
        // The element is kept so the extension can be created lazily on the first getDelegate call
        // instead of at construction.
        this.element = element;
    }

    /**
     * <p>
     * Creates executable extension. Once the extension has been actually invoked, delegate variable is a reference to
     * it.
     * </p>
     *
     * @return A delegate implementation
     * @throws CoreException
     *             If access error executable extension.
     */
    @SuppressWarnings("unchecked")
	public final T getDelegate() throws CoreException {
        // The flag is set only after creation succeeds, so a CoreException leaves it false and the
        // next call tries again.
        if (this.invoked) {
            return delegate;
        } else {
        	Object extension = element.createExecutableExtension(CLASS_ATTRIBUTE);
            // The cast is unchecked because of erasure; a class of the wrong type is not caught
            // here and surfaces as ClassCastException where the caller uses the delegate.
            delegate = (T) extension;
            this.invoked = true;
            return delegate;
        }
    }

}
