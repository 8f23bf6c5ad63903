/*
 * Contract for a closeable event store keyed by TransportContext: events are persisted per
 * context, loaded in batches, then deleted or marked as failed, while each context also carries a
 * stored next call time.
 */
package app.datatransport;

import com.google.android.datatransport.runtime.TransportContext;

import java.io.Closeable;

public interface EventStore extends Closeable
{
    public Iterable<TransportContext> loadAll();

    public long getNextCallTime(TransportContext finalContext);

    public boolean hasPendingEvents(TransportContext finalContext);

    public Iterable loadBatch(TransportContext finalContext);

    public void setNextCallTime(TransportContext finalContext,long nextCallTimeMs);

    public void recordFailure(Iterable inFlightEvents);

    public PersistedEvent persist(TransportContext finalContext, com.google.android.datatransport.runtime.EventInternal firebaseEvent);

    public int cleanUp();

    public void deleteEvents(Iterable eventInternals);
}
