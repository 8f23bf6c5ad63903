package logcat;

import app.crash.CrashHandler;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Android's logcat program (/system/bin/logcat), which this host lacks: a Robolectric shadow of
 * CrashHandler.runCommand, the app's one caller of it, that answers "logcat -d" with the lines the app wrote to
 * android.util.Log, which Robolectric keeps in ShadowLog (read by name, as only Robolectric's annotations are on
 * the app's class path). The app runs no other command.
 */
@Implements(CrashHandler.class)
public class ShadowLogcat {
    private static final String LEVELS = "??VDIWEA";

    @Implementation
    public String runCommand(String command) throws ReflectiveOperationException {
        if (!command.equals("/system/bin/logcat -d")) throw new UnsupportedOperationException(command);
        StringBuilder log = new StringBuilder();
        for (Object item : (List<?>) Class.forName("org.robolectric.shadows.ShadowLog").getMethod("getLogs").invoke(null)) {
            Class<?> type = item.getClass();
            log.append(type.getField("timeString").get(item)).append(' ')
                    .append(LEVELS.charAt(type.getField("type").getInt(item))).append('/')
                    .append(type.getField("tag").get(item)).append(": ")
                    .append(type.getField("msg").get(item)).append('\n');
        }
        return log.toString();
    }
}
