package app.nativelog;

import com.evvitia.filesystems.operations.OperationProgress;

/**
 * The native side of the app log: its log file, level, archive and crash reports.
 */
public interface NativeLogger {
    void setNativeLogLevel(int level);

    void logNativeMessage(int level, String message);

    void archiveLogs(String clientProfileFolderPath, String serverProfileFolderPath, String appLogsFolderPath, String systemLogsFolderPath, String targetArchivePath, OperationProgress operationProgress);

    void initNativeLogger(String logsFolderPath, String logsPrefix);

    void recordException(Throwable throwable);

    void logCrashlyticsMessage(String message);
}
