package app.registry;

import kotlin.KotlinVersion;

public abstract class VersionReader {
    /**
     * Returns null when the runtime library is absent, so callers must handle null.
     */
    public static String readVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            // The runtime library is not on the class path.
            return null;
        }
    }
}
