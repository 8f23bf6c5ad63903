/*
 * Dagger factory that builds a new Uploader from a context, a backend name and a priority, each
 * read from its own provider on every get(). create() wraps the constructor and newInstance()
 * wraps the Uploader construction.
 */
package app.datatransport;

import android.content.Context;

public final class BackendFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory
{
    private final javax.inject.Provider context;
    private final javax.inject.Provider backendName;
    private final javax.inject.Provider priority;

    public BackendFactory(javax.inject.Provider context, javax.inject.Provider backendName, javax.inject.Provider priority)
    {
        this.context = context;
        this.backendName = backendName;
        this.priority = priority;
    }

    public static BackendFactory create(javax.inject.Provider context, javax.inject.Provider backendName, javax.inject.Provider priority)
    {
        return new BackendFactory(context, backendName, priority);
    }

    public static Uploader newInstance(Context context, String backendName, int priority)
    {
        return new Uploader(context, backendName, priority);
    }

    @Override
    public Uploader get()
    {
        // The priority value is cast to Integer and unboxed to int, so a null value throws
        // NullPointerException here.
        return newInstance((Context) this.context.get(), (String) this.backendName.get(), (Integer) this.priority.get());
    }
}
