/*
 * Contract for a suspending fetch that takes a map and reports back through success and failure
 * callbacks.
 */
package app.sessions;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public interface ConfigFetcher {
    Object fetch(Map map, Function2 onSuccess, Function2 onFailure, Continuation continuation);
}
