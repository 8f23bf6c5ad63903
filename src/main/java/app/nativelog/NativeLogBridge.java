package app.nativelog;

import L4.i_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrevan.androidclient.lib.NoklLib;
import com.evvitia.filesystems.operations.OperationProgress;

import logging.NativeLogger;

/**
 * Bridges logging to the native library and crash reporting to Firebase Crashlytics. Level values
 * pass through unchanged.
 */
public final class NativeLogBridge implements NativeLogger {
    @Override
    public void setNativeLogLevel(int level) {
        NoklLib.SetNativeFilteringLogLevel(level);
    }

    @Override
    public void logNativeMessage(int level, String message) {
        i_2.f(message, "message");
        NoklLib.LogMessageToNative(level, message);
    }

    @Override
    public void archiveLogs(String clientProfileFolderPath, String serverProfileFolderPath, String appLogsFolderPath, String systemLogsFolderPath, String targetArchivePath, OperationProgress operationProgress) {
        i_2.f(clientProfileFolderPath, "clientProfileFolderPath");
        i_2.f(serverProfileFolderPath, "serverProfileFolderPath");
        i_2.f(appLogsFolderPath, "appLogsFolderPath");
        i_2.f(systemLogsFolderPath, "systemLogsFolderPath");
        i_2.f(targetArchivePath, "targetArchivePath");
        i_2.f(operationProgress, "operationProgress");
        NoklLib.ArchiveLogs(clientProfileFolderPath, serverProfileFolderPath, appLogsFolderPath, systemLogsFolderPath, targetArchivePath, operationProgress);
        // Any error recorded in operationProgress is raised to the caller here, only after the
        // native call has returned. Without this call, a failed archive would return normally.
        operationProgress.throwOnError();
    }

    @Override
    public void initNativeLogger(String logsFolderPath, String logsPrefix) {
        i_2.f(logsFolderPath, "logsFolderPath");
        i_2.f(logsPrefix, "logsPrefix");
        NoklLib.InitNativeLogger(logsFolderPath, logsPrefix);
    }

    @Override
    public void recordException(Throwable throwable) {
        i_2.f(throwable, "throwable");
        // Sent as a non-fatal report, so the app keeps running afterwards.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void logCrashlyticsMessage(String message) {
        i_2.f(message, "message");
        FirebaseCrashlytics.getInstance().log(message);
    }
}
