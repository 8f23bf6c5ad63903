package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stands in for Firebase Crashlytics, which no registry here serves and whose reporting service
 * can't be reached: a plain stand-in with the members the app calls. Reports go to the device log.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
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

    /** This stand-in keeps no reports between runs, so no previous run is known to have crashed. */
    public boolean didCrashOnPreviousExecution() {
        return false;
    }

    /** Nothing is kept unsent: reports went to the device log. */
    public void sendUnsentReports() {
    }
}
