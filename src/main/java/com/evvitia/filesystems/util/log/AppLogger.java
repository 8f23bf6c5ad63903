package com.evvitia.filesystems.util.log;

import app.crash.CrashHandler;
import app.crash.DebugLog;
import app.listutil.LogUtils;
import app.nativelog.NativeLogger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.evvitia.filesystems.operations.OperationProgress;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Sends app log lines to the native logger's file and console output, filtered by currentLevel,
 * and to logcat when assertions are enabled.
 */
public final class AppLogger {
  private final NativeLogger logApi;
  private final LogUtils logUtils;
  /**
   * volatile so values written by setLevel and initialize are seen by logging calls on other
   * threads.
   */
  private volatile LogLevel currentLevel;

  private volatile String appLogsPath;
  private volatile String systemLogsPath;
  private volatile String archivePath;
  private volatile String primaryRoot;
  private volatile String secondaryRoot;
  /**
   * False until initialize finishes, so logToFile drops every message before then.
   */
  private volatile boolean fileLoggingEnabled;

  /**
   * Constant false: printToLogcat and LogPrinter.debug never print, and reportAssertion never
   * throws.
   */
  private static final boolean assertionsEnabled = false;

  public static final AppLogger.LogPrinter printer = new AppLogger.LogPrinter(null);

  public AppLogger(NativeLogger api, LogUtils logUtils) {
    Intrinsics.checkNotNullParameter(api, "api");
    Intrinsics.checkNotNullParameter(logUtils, "logUtils");
    this.logApi = api;
    this.logUtils = logUtils;
    // Lower ordinal means more severe; DETAIL lets everything through except DEBUG.
    this.currentLevel = AppLogger.LogLevel.DETAIL;
    this.appLogsPath = "";
    this.systemLogsPath = "";
    this.archivePath = "";
    this.primaryRoot = "";
    this.secondaryRoot = "";
  }

  public static final boolean isAssertionsEnabled() {
    return assertionsEnabled;
  }

  /**
   * Logs a message with verbose level
   * @param message message to log
   */
  public final void verbose(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    logVerbose("", message);
  }

  /**
   * Logs a message with verbose level
   * @param tag message tag
   * @param message message to log
   */
  public final void logVerbose(String tag, String message) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(message, "message");
    AppLogger.LogLevel level = AppLogger.LogLevel.DETAIL;

    AppLogger.LogPrinter.print(printer, level, tag, message, (Throwable) null);
    // Verbose lines go only to the file, never to the console, unlike logInfo.
    logToFile(level, tag, message);
  }

  /**
   * Logs a message with info level
   * @param message message to log
   */
  public final void info(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    logInfo("", message);
  }

  /**
   * Logs a message with info level
   * @param tag message tag
   * @param message message to log
   */
  public final void logInfo(String tag, String message) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(message, "message");
    AppLogger.LogLevel level = AppLogger.LogLevel.INFO;

    AppLogger.LogPrinter.print(printer, level, tag, message, (Throwable) null);
    this.dispatchLog(level, tag, message);
  }

  /**
   * Logs the exception
   * @param throwable error to log
   */
  public final void logException(Throwable throwable) {
    Intrinsics.checkNotNullParameter(throwable, "error");
    this.logException("", throwable);
  }

  /**
   * Logs the exception
   * @param tag message tag
   * @param throwable error to log
   */
  public final void logException(String tag, Throwable throwable) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(throwable, "error");
    String message = throwable.getMessage();
    // Throwables without a message are logged with the text "Error".
    if (message == null) {
      message = "Error";
    }

    this.logError(tag, message, throwable);
  }

  /**
   * Logs an error with a message
   * @param tag message tag
   * @param message message to log
   * @param throwable error to log
   */
  public final void logError(String tag, String message, Throwable throwable) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(message, "message");
    Intrinsics.checkNotNullParameter(throwable, "error");
    this.recordError(tag, message, throwable);
    this.logApi.recordException(throwable);
  }

  /**
   * Calls reportAssertion with an empty tag when bit 2 of mask is set.
   */
  public static void reportAssertion$default(AppLogger logger, String message, String tag, int mask, Object marker) {
    logger.reportAssertion(message, (mask & 2) != 0 ? "" : tag);
  }

  /**
   * Reports an assertion that is expected to be true.
   * If assertions are enabled, it throws an AssertionError.
   * Otherwise logs the error.
   */
  public final void reportAssertion(String message, String tag) {
    Intrinsics.checkNotNullParameter(message, "message");
    Intrinsics.checkNotNullParameter(tag, "tag");
    // Built before the check so the same AssertionError is either thrown or logged with its stack
    // trace.
    AssertionError exception = new AssertionError(message);
    if (AppLogger.assertionsEnabled) {
      throw exception;
    }

    logError(tag, message, exception);
  }

  /**
   * Records an error with a message
   * @param tag message tag
   * @param message message to log
   * @param throwable error to log
   */
  public final void recordError(String tag, String message, Throwable throwable) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(message, "message");
    AppLogger.LogLevel level = AppLogger.LogLevel.ERROR;

    AppLogger.LogPrinter.print(printer, level, tag, message, throwable);
    String message2 = throwable != null ? throwable.getMessage() : null;
    // Example: message "Failed" with IOException("disk") gives "Failed
    // exception:java.io.IOException: disk exceptionMessage:disk)"; with no throwable both parts
    // read "null".
    this.dispatchLog(level, tag, message + " exception:" + throwable + " exceptionMessage:" + message2 + ")");
  }

  /**
   * Calls recordError without an error when bit 4 of mask is set.
   */
  public static void recordError$default(AppLogger logger, String tag, String message, Throwable throwable, int mask, Object marker) {
    logger.recordError(tag, message, (mask & 4) != 0 ? null : throwable);
  }

  /**
   * Logs a message with debug level. It is printed only when assertions are enabled
   * @param tag message tag
   * @param message message to log
   */
  public final void debug(String tag, String message) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(message, "message");
    // Ignores currentLevel and never reaches the file or console.
    printer.debug(tag, message);
  }

  /**
   * Logs a warning: the levels have no warning of their own, so it goes out at info level.
   */
  public final void warning(String tag, String message) {
    logInfo(tag, message);
  }

  /**
   * Updates the current log level
   * @param logLevel new log level
   */
  public final void setLevel(AppLogger.LogLevel logLevel) {
    Intrinsics.checkNotNullParameter(logLevel, "logLevel");
    this.currentLevel = logLevel;
    // The native side gets the priority from toPriority, e.g. INFO sends 2 and DEBUG sends 5.
    int logLevelCode = this.toPriority(logLevel);
    this.logApi.setLogLevel(logLevelCode);
  }

  public final String getAppLogsPath() {
    return this.appLogsPath;
  }

  public final String getArchivePath() {
    return this.archivePath;
  }

  public final String getSystemLogsPath() {
    return this.systemLogsPath;
  }

  /**
   * Creates the folders for app logs, system logs and the logs archive under primaryLogsRoot
   * and enables logging to files.
   * @param logLevel log level to apply
   */
  public final Object initialize(String primaryLogsRoot, String previousLogsRoot, String externalLogsRoot, String appVersion, AppLogger.LogLevel logLevel, Continuation completion) {
    DebugLog.INSTANCE.configure(false, false, false);
    // These two roots are what archiveLogs includes when includeRoots is true.
    this.primaryRoot = previousLogsRoot;
    this.secondaryRoot = externalLogsRoot;
    File logsRoot = new File(primaryLogsRoot);
    String appFolder;
    String systemFolder;
    String archivedFolder;
    // Equal roots give <root>/logs, <root>/systemLogs and <root>/archivedLogs/logs.zip; otherwise
    // <root>/app, <root>/system and <root>/archived/logs.zip.
    if (Intrinsics.areEqual(primaryLogsRoot, previousLogsRoot)) {
      appFolder = "logs";
      systemFolder = "systemLogs";
      archivedFolder = "archivedLogs";
    } else {
      appFolder = "app";
      systemFolder = "system";
      archivedFolder = "archived";
    }

    File appLogsPath = this.ensureDirectory(logsRoot, appFolder);
    String absolutePath = appLogsPath.getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(absolutePath, "appLogsFolder.absolutePath");
    this.appLogsPath = absolutePath;
    String systemLogsPath = this.ensureDirectory(logsRoot, systemFolder).getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(systemLogsPath, "systemLogsFolder.absolutePath");
    this.systemLogsPath = systemLogsPath;
    File archivePath = this.ensureDirectory(logsRoot, archivedFolder);
    // archivePath holds the zip file's path, not its folder.
    File logsArchive = new File(archivePath, "logs.zip");
    String logsArchivePath = logsArchive.getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(logsArchivePath, "logsArchive.absolutePath");
    this.archivePath = logsArchivePath;
    this.logApi.initialize(this.appLogsPath, appVersion);
    this.setLevel(logLevel);
    this.logUtils.setLogsFolder(appLogsPath);
    // Set last, so no file logging reaches the native logger before its initialize and setLevel
    // calls.
    this.fileLoggingEnabled = true;
    // Completes without suspending; completion is never used.
    return Unit.INSTANCE;
  }

  /**
   * Zips target folders into a zip file
   * @param includeRoots include the log roots stored by initialize
   * @param includeAppLogs include logs created by the application
   * @param includeSystemLogs include system logs
   * @param operationProgress progress reporter for the operation
   * @return path of the zip file
   */
  public final String archiveLogs(boolean includeRoots, boolean includeAppLogs, boolean includeSystemLogs, OperationProgress operationProgress) {
    Intrinsics.checkNotNullParameter(operationProgress, "operationProgress");
    File previousArchive = new File(this.archivePath);
    // Deletes the zip from an earlier call before writing; a failed delete is ignored.
    if (previousArchive.exists()) {
      previousArchive.delete();
    }

    // Excluded sources are passed to the native archiver as empty strings.
    String rootsPathParam = includeRoots ? this.primaryRoot : "";
    String previousRootsPathParam = includeRoots ? this.secondaryRoot : "";
    String appLogsPathParam = includeAppLogs ? this.appLogsPath : "";
    String systemLogsPathParam;
    if (includeSystemLogs) {
      // Called before archiving so whatever it writes to systemLogsPath is included.
      CrashHandler.Companion.requireInstance().saveLogcat(this.systemLogsPath);
      systemLogsPathParam = this.systemLogsPath;
    } else {
      systemLogsPathParam = "";
    }

    this.logApi.archiveLogs(rootsPathParam, previousRootsPathParam, appLogsPathParam, systemLogsPathParam, this.archivePath, operationProgress);
    // Every call returns the same path and overwrites the previous zip.
    return this.archivePath;
  }

  private final File ensureDirectory(File parent, String subName) {
    File directory = new File(parent, subName);
    if (!directory.exists()) {
      // The result of mkdirs is ignored; the File is returned even if creation failed.
      directory.mkdirs();
    }

    return directory;
  }

  private final int toPriority(AppLogger.LogLevel logLevel) {
    // DEBUG maps to 5 instead of its ordinal 4; the rest use the ordinal: CRITICAL 0, ERROR 1,
    // INFO 2, DETAIL 3.
    return logLevel == AppLogger.LogLevel.DEBUG ? 5 : logLevel.ordinal();
  }

  private final void dispatchLog(AppLogger.LogLevel level, String tag, String message) {
    this.logToFile(level, tag, message);
    this.logToConsole(level, tag, message);
  }

  private final void logToConsole(AppLogger.LogLevel level, String tag, String message) {
    // With currentLevel INFO, CRITICAL, ERROR and INFO pass while DETAIL and DEBUG are dropped.
    if (level.ordinal() <= this.currentLevel.ordinal()) {
      // The separator is kept even for an empty tag, e.g. "App: : msg".
      this.logApi.print("App: " + tag + ": " + message);
    }
  }

  private final void logToFile(AppLogger.LogLevel level, String tag, String message) {
    if (this.fileLoggingEnabled && level.ordinal() <= this.currentLevel.ordinal()) {
      // Tag "Net" gives "App: Net: msg"; an empty tag gives "App: msg".
      String tagString = tag.length() > 0 ? "App: " + tag + ": " : "App: ";
      String messageString = tagString + message;
      this.logApi.log(this.toPriority(level), messageString);
    }

  }

  public static final class LogPrinter {
    public final void debug(String tag, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      if (AppLogger.isAssertionsEnabled()) {
        printToLogcat(LogLevel.DEBUG, tag, message, null);
      }

    }

    /**
     * The marker argument is ignored.
     */
    public LogPrinter(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    private LogPrinter() {
      super();
    }

    /**
     * Static entry point used by AppLogger; forwards to the private printToLogcat.
     */
    public static final void print(AppLogger.LogPrinter printer, AppLogger.LogLevel logLevel, String tag, String message, Throwable throwable) {
      printer.printToLogcat(logLevel, tag, message, throwable);
    }

    private final void printToLogcat(AppLogger.LogLevel level, String tag, String message, Throwable throwable) {
      if (AppLogger.isAssertionsEnabled()) {
        // The prefix has no space, e.g. tag "Net" becomes "App:Net".
        String logcatTag = "App:" + tag;
        switch (level) {
          case CRITICAL:
          case ERROR: {
            Log.e(logcatTag, message, throwable);
            break;
          }
          case INFO: {
            Log.i(logcatTag, message, throwable);
            break;
          }
          case DETAIL: {
            Log.v(logcatTag, message, throwable);
            break;
          }
          case DEBUG: {
            Log.d(logcatTag, message, throwable);
            break;
          }
          default: {
            return;
          }
        }

      }
    }
  }

  /**
   * Ordered from most to least severe; the ordinals drive both filtering and the native priority,
   * so reordering changes both.
   */
  public static  enum LogLevel {
    CRITICAL,
    ERROR,
    INFO,
    DETAIL,
    DEBUG;

  }
}
