package app.sessions;

import C4.Continuation;
import K4.SuspendFunction2;

import java.util.Map;

public interface ConfigFetcher {
    /**
     * Continuation-passing signature: the declared Object return carries no type, so callers must
     * cast it or ignore it.
     */
    Object fetch(Map map, SuspendFunction2 onSuccess, SuspendFunction2 onFailure, Continuation continuation);
}
