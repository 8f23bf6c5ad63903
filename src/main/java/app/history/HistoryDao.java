/*
 * History table operations written in coroutine form: each takes a Continuation and returns either
 * the result or the suspension marker.
 */
package app.history;

import com.zenrevan.androidclient.sources.history.HistoryEntry;

import kotlin.coroutines.Continuation;

public interface HistoryDao {
    Object deleteAll(Continuation continuation);

    Object getAll(Continuation continuation);

    Object deleteById(String str, Continuation continuation);

    Object insert(HistoryEntry historyEntry, Continuation continuation);
}
