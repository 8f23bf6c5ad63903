package app.sessions;

import C4.Continuation;
import U4.DurationHolder;
import y4.Unit;

public interface SessionConfigSource {
    Object fetchConfig(Continuation continuation);

    Double getSamplingRate();

    DurationHolder getRestartTimeout();

    Boolean isSessionEnabled();

    /**
     * The default fetchConfig does no work and returns Unit. Sources whose values are fixed at
     * construction can rely on it.
     */
    abstract class DefaultImpls {
        public static Object fetchConfig(SessionConfigSource sessionConfigSource, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }
}
