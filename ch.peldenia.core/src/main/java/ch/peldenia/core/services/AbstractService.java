package ch.peldenia.core.services;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Abstract base class for services.
 * 
 */
public abstract class AbstractService implements IDisposable {

    public AbstractService() {
        // getClass() gives the concrete subclass, so the log names the actual service being
        // started.
        Assert.log("Starting service " + getClass().getSimpleName());
    }

    /**
     * Looks up another service from the shared injector.
     */
    protected final <T> T getService(Class<T> service) {
        return InjectorProvider.getInstance(service);
    }
}
