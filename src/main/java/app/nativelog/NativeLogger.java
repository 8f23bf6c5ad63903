package app.nativelog;

import com.evvitia.filesystems.operations.OperationProgress;

/** The app log's way into the native library's log (and the crash reports). Levels are the library's. */
public interface NativeLogger {
    void setLogLevel(int level);

    void log(int level, String message);

    /** Four source folders ("" leaves one out), then the zip to write. */
    void archiveLogs(String clientProfileFolderPath, String serverProfileFolderPath, String appLogsFolderPath,
                     String systemLogsFolderPath, String targetArchivePath, OperationProgress operationProgress);

    void initialize(String logsFolderPath, String logsPrefix);

    void recordException(Throwable throwable);

    /** A line for the crash reports. */
    void print(String message);
}
