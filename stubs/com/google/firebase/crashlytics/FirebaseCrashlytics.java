package com.google.firebase.crashlytics;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for Firebase Crashlytics, which no registry here serves and whose reporting service can't be reached:
 * reports go to the device log. As the library does at the start of the app (here each Application), getInstance
 * puts its handler of uncaught exceptions before the one in place (the app's CrashHandler, which it hands each crash
 * on to), and reads and clears the crash marker in the app's files: that handler writes the marker, with the crash's
 * report, when the app dies of a crash. didCrashOnPreviousExecution answers whether the previous start left one, and
 * sendUnsentReports sends its report to the device log.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private final Application app = ActivityThread.currentApplication();
    private final File crashMarker = new File(app.getFilesDir(), "crashlytics-crash-marker");
    private final boolean crashedBefore = crashMarker.exists();
    private String unsentReport;

    private FirebaseCrashlytics() {
        try {
            unsentReport = crashedBefore ? new String(Files.readAllBytes(crashMarker.toPath())) : null;
        } catch (IOException unreadable) {
            unsentReport = null;
        }
        crashMarker.delete();
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null || instance.app != ActivityThread.currentApplication()) {
            instance = new FirebaseCrashlytics();
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashRecorder)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(Thread.getDefaultUncaughtExceptionHandler()));
            }
        }
        return instance;
    }

    /** A non-fatal report. */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /** The user id set on later reports. */
    public void setUserId(String identifier) {
        Log.i(TAG, "User id: " + identifier);
    }

    public boolean didCrashOnPreviousExecution() {
        return crashedBefore;
    }

    /** The report of the previous start's crash, if not sent yet. */
    public synchronized void sendUnsentReports() {
        if (unsentReport != null) {
            Log.e(TAG, "Crash of the previous run: " + unsentReport);
            unsentReport = null;
        }
    }

    /** Writes the crash marker of the app started last, then hands the crash on. */
    private static final class CrashRecorder implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        CrashRecorder(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable crash) {
            try (FileWriter marker = new FileWriter(instance.crashMarker)) {
                marker.write(Log.getStackTraceString(crash));
            } catch (IOException unwritable) {
                Log.e(TAG, "Cannot record the crash", unwritable);
            }
            if (next != null) {
                next.uncaughtException(thread, crash);
            }
        }
    }
}
