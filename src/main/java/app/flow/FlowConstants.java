/*
 * Shared zero-length Continuation array, so callers can return an empty result without allocating.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class FlowConstants {
    public static final Continuation[] EMPTY_ARRAY = new Continuation[0];
}
