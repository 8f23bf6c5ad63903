package app.listutil;

import android.app.Application;

import java.io.File;

/**
 * Names the app's log files: they live in the logs folder that the app logger sets up, each named
 * with the given prefix and suffix.
 */
public final class LogUtils {
    private final Application app;
    private final String prefix;
    private final String suffix;
    private volatile File logsFolder;

    public LogUtils(Application app, String prefix, String suffix) {
        this.app = app;
        this.prefix = prefix;
        this.suffix = suffix;
        this.logsFolder = app.getFilesDir();
    }

    public final void setLogsFolder(File logsFolder) {
        this.logsFolder = logsFolder;
    }
}
