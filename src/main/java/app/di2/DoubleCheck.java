/*
 * Caches the first value a wrapped provider returns and hands that same value back on every later
 * get. The first read of the volatile instance needs no lock, and only a read that still finds the
 * UNINITIALIZED sentinel locks, checks again and calls the delegate. resolveReentrant catches a
 * delegate that re-entered get and produced a different value.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DoubleCheck implements Provider {
    /**
     * A private sentinel rather than null, so a delegate that returns null still has that null
     * cached and is not called again.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider delegate;

    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider appInjector) {
        this.delegate = appInjector;
    }

    public static Provider of(Provider appInjector) {
        Preconditions.checkNotNull(appInjector);
        // Wrapping is not repeated: an existing DoubleCheck comes back as is.
        return appInjector instanceof DoubleCheck ? appInjector : new DoubleCheck(appInjector);
    }

    public static Object resolveReentrant(Object currentInstance, Object newInstance) {
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @Override
    public Object get() {
        Object result = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored the value
                // between the unlocked read and taking the lock.
                result = this.instance;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    // this.instance is read again here because the delegate may have called back
                    // into get on the same thread, which the reentrant lock allows, and stored a
                    // value first.
                    this.instance = resolveReentrant(this.instance, result);
                    // The delegate is released once a value is cached, and no later call reaches
                    // it.
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
