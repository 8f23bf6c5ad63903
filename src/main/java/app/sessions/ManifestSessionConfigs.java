/*
 * Reads optional session settings from the application's manifest meta-data: an enabled flag, a
 * sampling rate and a restart timeout. The constructor fetches the bundle once through the package
 * manager. Each getter checks its key first and returns null when the key is absent, so callers
 * can tell an unset value from false or zero. fetchConfig defers to the interface default, which
 * loads nothing.
 */
package app.sessions;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.time.Duration;
import kotlin.time.DurationKt;

import android.content.Context;
import android.os.Bundle;

import kotlin.time.DurationUnit;

public final class ManifestSessionConfigs implements SessionConfigSource {
    private static final Defaults defaults = new Defaults(null);
    private final Bundle metadata;

    public ManifestSessionConfigs(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            // metaData is null when the manifest declares none; substituting Bundle.EMPTY lets
            // every getter call containsKey without a null check.
            this.metadata = metaData == null ? Bundle.EMPTY : metaData;
        } catch (Throwable throwable) {
            // Any failure, including a null context, propagates out of the constructor unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Boolean isSessionEnabled() {
        if (this.metadata.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(this.metadata.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    @Override
    public Double getSamplingRate() {
        if (this.metadata.containsKey("firebase_sessions_sampling_rate")) {
            return Double.valueOf(this.metadata.getDouble("firebase_sessions_sampling_rate"));
        }
        return null;
    }

    @Override
    public Duration getRestartTimeout() {
        if (this.metadata.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The stored int counts seconds, so 1800 becomes a 30-minute Duration; wrap boxes the
            // inline value so that null can still mean unset.
            return Duration.wrap(DurationKt.toDuration(this.metadata.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS));
        }
        return null;
    }

    private static final class Defaults {
        public Defaults(DefaultConstructorMarker marker) {
            this();
        }

        private Defaults() {
        }
    }

    @Override
    public Object fetchConfig(Continuation continuation) {
        return SessionConfigSource.DefaultImpls.fetchConfig(this, continuation);
    }

    // Rethrows a checked exception (such as a missing package) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
