package app.datatransport;

import P0.p_2;

import java.io.Closeable;

/**
 * This is a Closeable, so whoever owns the store must close it.
 */
public interface EventStore extends Closeable
{
    public Iterable<p_2> loadAll();

    /**
     * The value is in milliseconds, matching setNextCallTime's nextCallTimeMs.
     */
    public long getNextCallTime(p_2 finalContext);

    public boolean hasPendingEvents(p_2 finalContext);

    public Iterable loadBatch(p_2 finalContext);

    public void setNextCallTime(p_2 finalContext,long nextCallTimeMs);

    public void recordFailure(Iterable inFlightEvents);

    public PersistedEvent persist(p_2 finalContext, P0.i_2 firebaseEvent);

    public int cleanUp();

    public void deleteEvents(Iterable eventInternals);
}
