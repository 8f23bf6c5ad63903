/*
 * Dagger factory that assembles a new TransportScheduler from a wall clock, an uptime clock, a
 * scheduler config, an uploader and a dispatcher provider. On each get() the first four providers
 * are resolved and their values passed, with casts, to newInstance. The fifth provider is handed
 * over as it is, so its value is not read by this factory.
 */
package app.datatransport;

public final class SchedulingFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory
{
    /**
     * Both clock providers must supply a Clock, because get() casts their values.
     */
    private final javax.inject.Provider wallClock;
    private final javax.inject.Provider uptimeClock;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider uploaderProvider;
    private final javax.inject.Provider dispatcherProvider;

    public SchedulingFactory(javax.inject.Provider wallClock, javax.inject.Provider uptimeClock, javax.inject.Provider configProvider, javax.inject.Provider uploaderProvider, javax.inject.Provider dispatcherProvider)
    {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.configProvider = configProvider;
        this.uploaderProvider = uploaderProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static SchedulingFactory create(javax.inject.Provider wallClock, javax.inject.Provider uptimeClock, javax.inject.Provider configProvider, javax.inject.Provider uploaderProvider, javax.inject.Provider dispatcherProvider)
    {
        return new SchedulingFactory(wallClock, uptimeClock, configProvider, uploaderProvider, dispatcherProvider);
    }

    /**
     * The config and uploader are typed Object and cast to SchedulerConfig and Uploader; a value
     * of another type fails with ClassCastException.
     */
    public static TransportScheduler newInstance(com.google.android.datatransport.runtime.time.Clock wallClock, com.google.android.datatransport.runtime.time.Clock uptimeClock, Object configProvider, Object uploaderProvider, javax.inject.Provider dispatcherProvider)
    {
        return new TransportScheduler(wallClock, uptimeClock, (SchedulerConfig) configProvider, (Uploader) uploaderProvider, dispatcherProvider);
    }

    @Override
    public TransportScheduler get()
    {
        // The last dependency is handed over as a provider, not resolved here.
        return newInstance((com.google.android.datatransport.runtime.time.Clock) this.wallClock.get(), (com.google.android.datatransport.runtime.time.Clock) this.uptimeClock.get(), this.configProvider.get(), this.uploaderProvider.get(), this.dispatcherProvider);
    }
}
