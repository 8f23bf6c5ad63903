/*
 * Abstract pair of checks: whether an object matches, and which Continuations are candidates for
 * it.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class MatchResolver {
    public abstract Continuation[] candidates(Object obj);

    public abstract boolean matches(Object obj);
}
