package app.datatransport;

/**
 * Builds a TransportScheduler from five providers. Four of them are resolved on each get call, so
 * every call returns a new scheduler.
 */
public final class SchedulingFactory implements R0.b_2
{
    private final x4.a_2 wallClock;
    private final x4.a_2 uptimeClock;
    private final x4.a_2 configProvider;
    private final x4.a_2 uploaderProvider;
    private final x4.a_2 dispatcherProvider;

    public SchedulingFactory(x4.a_2 wallClock, x4.a_2 uptimeClock, x4.a_2 configProvider, x4.a_2 uploaderProvider, x4.a_2 dispatcherProvider)
    {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.configProvider = configProvider;
        this.uploaderProvider = uploaderProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static SchedulingFactory create(x4.a_2 wallClock, x4.a_2 uptimeClock, x4.a_2 configProvider, x4.a_2 uploaderProvider, x4.a_2 dispatcherProvider)
    {
        return new SchedulingFactory(wallClock, uptimeClock, configProvider, uploaderProvider, dispatcherProvider);
    }

    /**
     * Config and uploader arrive as Object and are cast here. A provider that yields another type
     * fails with ClassCastException at this point.
     */
    public static TransportScheduler newInstance(Z0.a_2 wallClock, Z0.a_2 uptimeClock, Object configProvider, Object uploaderProvider, x4.a_2 dispatcherProvider)
    {
        return new TransportScheduler(wallClock, uptimeClock, (SchedulerConfig) configProvider, (Uploader) uploaderProvider, dispatcherProvider);
    }

    @Override
    public TransportScheduler get()
    {
        // The last dependency is handed over as a provider, not resolved here.
        return newInstance((Z0.a_2) this.wallClock.get(), (Z0.a_2) this.uptimeClock.get(), this.configProvider.get(), this.uploaderProvider.get(), this.dispatcherProvider);
    }
}
