/*
 * Routes logging to two back ends. Level filtering, messages, logger setup and log archiving go to
 * static NoklLib calls, while exceptions and breadcrumb text go to Firebase Crashlytics. Each
 * method null-checks its arguments before forwarding them. The class holds no state, so nothing
 * here makes callers run initialize before the other calls.
 */
package app.nativelog;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrevan.androidclient.lib.NoklLib;
import com.evvitia.filesystems.operations.OperationProgress;

import app.nativelog.NativeLogger;

public final class NativeLogBridge implements NativeLogger {
    @Override
    public void setLogLevel(int level) {
        NoklLib.SetNativeFilteringLogLevel(level);
    }

    @Override
    public void log(int level, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        NoklLib.LogMessageToNative(level, message);
    }

    @Override
    public void archiveLogs(String clientProfileFolderPath, String serverProfileFolderPath, String appLogsFolderPath, String systemLogsFolderPath, String targetArchivePath, OperationProgress operationProgress) {
        Intrinsics.checkNotNullParameter(clientProfileFolderPath, "clientProfileFolderPath");
        Intrinsics.checkNotNullParameter(serverProfileFolderPath, "serverProfileFolderPath");
        Intrinsics.checkNotNullParameter(appLogsFolderPath, "appLogsFolderPath");
        Intrinsics.checkNotNullParameter(systemLogsFolderPath, "systemLogsFolderPath");
        Intrinsics.checkNotNullParameter(targetArchivePath, "targetArchivePath");
        Intrinsics.checkNotNullParameter(operationProgress, "operationProgress");
        // The same OperationProgress goes into the native archive call and is then asked to throw,
        // so an error it recorded during archiving reaches the caller as an exception instead of
        // being lost.
        NoklLib.ArchiveLogs(clientProfileFolderPath, serverProfileFolderPath, appLogsFolderPath, systemLogsFolderPath, targetArchivePath, operationProgress);
        operationProgress.throwOnError();
    }

    @Override
    public void initialize(String logsFolderPath, String logsPrefix) {
        Intrinsics.checkNotNullParameter(logsFolderPath, "logsFolderPath");
        Intrinsics.checkNotNullParameter(logsPrefix, "logsPrefix");
        NoklLib.InitNativeLogger(logsFolderPath, logsPrefix);
    }

    @Override
    public void recordException(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void print(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Unlike log, this writes to the Crashlytics custom log rather than to NoklLib.
        FirebaseCrashlytics.getInstance().log(message);
    }
}
