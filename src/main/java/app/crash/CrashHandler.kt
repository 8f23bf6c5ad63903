/*
 * Collects crash reports for an Android app. Constructing it installs it as the default
 * uncaught-exception handler and keeps the handler that was installed before it. On a crash,
 * uncaughtException gets device info and a logcat dump from buildLogReport, then adds the stack
 * trace and each cause. It appends all of that to the shared report text, writes the text to a
 * timestamped file through saveCrashDump and writeFile, and then forwards the exception to the
 * earlier handler. With delegateOnly set, it only forwards. getInstance creates the single
 * instance on its first call, and requireInstance returns that instance later.
 */
package app.crash

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// singleton
public class CrashHandler private constructor(
    private val context: Context,
    private val delegateOnly: Boolean
) : Thread.UncaughtExceptionHandler {
    /**
     * This is read before init runs, so it holds the handler that was installed before this one,
     * or null if there was none. uncaughtException forwards to it last.
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * Grows with each reported crash and is never cleared, so each dump this instance writes also
     * holds the reports of earlier crashes in the same process.
     */
    private var report = ""

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * If we're crashing within a known WebView library, report that prominently
     */
    private fun containsKnownWebLib(stacktrace: String): Boolean {
        // These are plain substring checks over the whole report, logcat dump included. Any match
        // makes buildLogReport prefix the report with "[web]".
        return (stacktrace.contains("/system/lib/libwebcore.so") ||
                stacktrace.contains("/system/lib/lib__bcore.so") ||
                stacktrace.contains("/data/data/com.adobe.flashplayer/lib/libflashplayer.so") ||
                // Chromium
                stacktrace.contains("/system/lib/libchromium")
            )
    }

    /**
     * The result is, in order: device info, an Error line only when exception is neither null nor
     * empty, a separator, then the logcat output. Failures in runCommand escape as
     * RuntimeException.
     */
    public fun buildLogReport(exception: String?): String {
        // getting the device info
        var log = ""
        log += getDeviceInfo()

        if (exception?.isNotEmpty() == true) {
            log += "\nError: '$exception'\n\n"
        }

        // run the LOGCAT command to get the logs (complete)
        // Line separators to make it readable
        log += "\n--------------====== logcat =====---------------\n"
        // With -d, logcat dumps the current log buffer and exits, so runCommand's read loop
        // reaches end of stream.
        log += runCommand("/system/bin/logcat -d")

        if (containsKnownWebLib(log)) {
            DebugLog.log("Dump filter", "log was filtered")
            log = "[web]$log"
        }

        return log
    }

    /**
     * Writes the report without an Error line to LogCat.log in the given folder, replacing any
     * earlier file. It returns writeFile's result, so a missing folder gives false.
     */
    public fun saveLogcat(logFolderPath: String): Boolean {
        val log = buildLogReport("")
        DebugLog.log("ExceptionsCatcher", "LOG  = $log")
        if (!log.isNotEmpty()) return false
        val logcatFile = "$logFolderPath/LogCat.log"
        DebugLog.log("ExceptionsCatcher", "Logcat file path  = $logcatFile")
        return writeFile(logcatFile, log)
    }

    /**
     * Runs the given command and returns its standard and error output.
     */
    public fun runCommand(command: String): String {
        try {
            // run the command in the runtime of the application
            val process: Process = Runtime.getRuntime().exec(command)

            // get the LOGCAT input stream
            val bufferedReader = BufferedReader(
                InputStreamReader(process.inputStream)
            )

            // the bufferReader for the errors
            val bufferedErrReader = BufferedReader(
                InputStreamReader(process.errorStream)
            )
            // log the errors and info
            var line: String? = null
            var errLine: String? = null
            val log = StringBuilder()
            // Standard output is read first, and the error stream is read only on passes where
            // standard output returned null. After trimIndent, each raw string below becomes the
            // line followed by one newline.
            while (bufferedReader.readLine().also { line = it } != null || bufferedErrReader.readLine()
                    .also { errLine = it } != null
            ) {
                // put the lines in a variable and write it to the stringBuilder
                if (line != null) {
                    log.append(
                        """
                                    ${line}
                                    
                                    """.trimIndent()
                    )
                }
                if (errLine != null) {
                    log.append(
                        """
                                    ${errLine}
                                    
                                    """.trimIndent()
                    )
                }
            }
            // Both streams are drained before waitFor, so the process is not left blocked on a
            // full output pipe while this thread waits.
            bufferedReader.close()
            bufferedErrReader.close()

            // waits for the process to finish executing the command
            process.waitFor()

            // return the string to log
            return log.toString()
        } catch (exception: IOException) {
            // Checked failures are rethrown unchecked. uncaughtException catches them so the
            // previous handler still runs.
            throw (RuntimeException(exception))
        } catch (exception: InterruptedException) {
            throw (RuntimeException(exception))
        }
    }

    /**
     * After trimIndent, each block becomes "Label: value" plus a newline. If the package lookup
     * fails, the Version line is left out and the other lines are still added.
     */
    public fun getDeviceInfo(): String {
        var deviceInfo = ""
        val pm = context.packageManager
        try {
            val pi =
                pm.getPackageInfo(context.packageName, 0)
            deviceInfo += """
                    Version: ${pi.versionName}
                    
                    """.trimIndent()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        deviceInfo += "Android version: " + DeviceProperties.androidVersion() + "\n"
        deviceInfo += """
        Board: ${Build.BOARD}
        
        """.trimIndent()
        deviceInfo += """
        Bootloader: ${DeviceProperties.bootloader()}
        
        """.trimIndent()
        deviceInfo += """
        Brand: ${Build.BRAND}
        
        """.trimIndent()
        deviceInfo += """
        CPU ABI: ${Build.CPU_ABI}
        
        """.trimIndent()
        deviceInfo += """
        CPU ABI2: ${DeviceProperties.cpuAbi2()}
        
        """.trimIndent()
        deviceInfo += """
        Device: ${Build.DEVICE}
        
        """.trimIndent()
        deviceInfo += """
        Display: ${Build.DISPLAY}
        
        """.trimIndent()
        deviceInfo += """
        Manufacturer: ${Build.MANUFACTURER}
        
        """.trimIndent()
        deviceInfo += """
        Model: ${Build.MODEL}
        
        """.trimIndent()
        deviceInfo += """
        Product: ${Build.PRODUCT}
        
        """.trimIndent()
        deviceInfo += """
        Tags: ${Build.TAGS}
        
        """.trimIndent()
        return deviceInfo
    }

    /**
     * Dumps go to the app's files directory, named crash-yyyyMMdd-HHmmss.dump, and Locale.ROOT
     * keeps the digits ASCII. Two dumps in the same second share a name, so the later one
     * overwrites the earlier. The path is returned whether or not writeFile succeeded.
     */
    public fun saveCrashDump(crash_dump: String): String {
        val date = Date()
        val sdf: DateFormat = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT)
        val fileName =
            context.filesDir.absolutePath + "/crash-" + sdf.format(date) + ".dump"
        writeFile(fileName, crash_dump)
        return fileName
    }

    /**
     * FileOutputStream replaces any existing content, toByteArray encodes as UTF-8, and use closes
     * the stream even if write throws. A missing parent directory, or any other IOException,
     * returns false instead of throwing.
     */
    public fun writeFile(filename: String, log: String): Boolean {
        val file: File = File(filename)
        try {
            FileOutputStream(file).use { fos ->
                val bytes: ByteArray = log.toByteArray()
                fos.write(bytes)
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    public override fun uncaughtException(
        thread: Thread,
        e: Throwable
    ) {
        // setRunning(context, false) is called only when isRunning reports true. This check comes
        // before the delegateOnly branch, so it runs in both modes.
        if (AppState.isRunning(context)) {
            AppState.setRunning(context, false)
        }
        // In delegateOnly mode, no report or file is produced. If there is no earlier handler, the
        // method simply returns.
        if (this.delegateOnly) {
            if (previousHandler != null) this.previousHandler!!.uncaughtException(thread, e)
            return
        }
        // A RuntimeException here, including the wrapped IOException or InterruptedException from
        // runCommand, becomes an empty report. That skips the dump, but the exception still
        // reaches the earlier handler.
        val buildReport = try { buildLogReport("Exception") } catch (ex: RuntimeException) { "" }
        DebugLog.log(
            "exception_catcher_debug",
            """
     ${e.javaClass}
     ${e.message}
     """.trimIndent()
        )
        if (buildReport != "") {
            val errorCollection =
                "Error Report collected on : " + Date() + "\n\n" + buildReport + "\n\n" + "Stack : \n" + "======= \n"
            report += errorCollection
            val result: Writer = StringWriter()
            val printWriter: PrintWriter = PrintWriter(result)
            e.printStackTrace(printWriter)
            val stacktrace = result.toString()
            report += stacktrace + "\n"
            // add all the previous exception to the stack trace
            report += "Cause : \n" + "======= \n"

            // Walks the cause chain outward from the direct cause, appending one stack trace per
            // cause until cause is null.
            var cause = e.cause
            while (cause != null) {
                val causeResult = StringWriter()
                cause.printStackTrace(PrintWriter(causeResult))
                report += causeResult
                cause = cause.cause
            }
            printWriter.close()
            report += "****  End of current Report ***\n\n\n"
            // The dump is written before forwarding, so it is already on disk even if the earlier
            // handler ends the process.
            saveCrashDump(report)
        }
        if (previousHandler != null) this.previousHandler!!.uncaughtException(thread, e)
    }

    companion object {
        private lateinit var instance: CrashHandler

        /**
         * Uses double-checked creation under a lock on the class. Once an instance exists, later
         * calls return it and ignore their context and delegateOnly arguments.
         */
        fun getInstance(context: Context, delegateOnly: Boolean): CrashHandler {
            if (!this::instance.isInitialized) {
                synchronized(CrashHandler::class.java) {
                    if (!this::instance.isInitialized) {
                        instance = CrashHandler(context, delegateOnly)
                    }
                }
            }

            return instance
        }

        /**
         * Throws UninitializedPropertyAccessException if getInstance has not been called yet.
         */
        fun requireInstance(): CrashHandler {
            return instance
        }
    }
}
