/*
 * Contract for a source of optional session settings whose getters return null when unset;
 * DefaultImpls gives a fetchConfig that returns Unit and loads nothing.
 */
package app.sessions;

import kotlin.coroutines.Continuation;
import kotlin.time.Duration;
import kotlin.Unit;

public interface SessionConfigSource {
    Object fetchConfig(Continuation continuation);

    Double getSamplingRate();

    Duration getRestartTimeout();

    Boolean isSessionEnabled();

    abstract class DefaultImpls {
        public static Object fetchConfig(SessionConfigSource sessionConfigSource, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }
}
