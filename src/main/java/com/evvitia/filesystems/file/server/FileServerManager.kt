/*
 * Runs a file server as an AndroidWorker: before a start it checks login, partitions, exact-alarm
 * permission and certificate files, then starts the server through FileServerController with the
 * servable partitions and passes itself as the callback. Status, user and file-change callbacks
 * from the controller feed observable state, the restart and stop decisions, and media scanning.
 * Certificate files are downloaded into a private folder, or copied from raw resources if the
 * download fails. While running, observers on connection state and on the partitions list can
 * restart or stop the server, and an alarm can stop it some minutes after users were last
 * reported.
 */
package com.evvitia.filesystems.file.server

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Observer
import app.coroutines.ChangedOnceObserver
import app.coroutines.JobHolder
import app.partition.Partition
import com.evvitia.filesystems.util.android.AlarmManager
import com.evvitia.filesystems.util.android.StorageStateReceiver
import com.evvitia.filesystems.util.android.network.NetworkManager
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.evvitia.filesystems.util.android.permissions.isUnixAccessDenied
import com.evvitia.filesystems.partitions.LinuxPartitionAccessDeniedException
import com.evvitia.filesystems.partitions.PartitionReadOnlyException
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.android.MediaScanner
import com.evvitia.filesystems.util.android.permissions.ExactAlarmPermissionException
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.lifecycle.withIoContext
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.worker.AndroidWorker
import com.evvitia.lib_util.SibErrorInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlin.time.Duration.Companion.seconds

/**
 * Subclasses supply the certificate resources, private folder, servable partitions and startup
 * flags; this class implements the worker's start and stop hooks and the callback methods.
 */
abstract class FileServerManager(
    tag: String,
    private val api: FileServerController,
    networkManager: NetworkManager,
    alarmManager: AlarmManager,
    storageStateReceiver: StorageStateReceiver,
    permissionsManager: PermissionsManager,
    protected val logger: AppLogger,
    private val mediaScanner: MediaScanner,
    protected val userAccountStorage: UserAccountStorage,
    private val partitionsManager: PartitionsManager,
    private val app: Application
) : AndroidWorker(
    tag, networkManager, alarmManager, permissionsManager, storageStateReceiver, logger, app
), FileServerCallback {

    val port: Int
        get() = api.getPort()

    /**
     * Raw resource ids that copyEmbeddedCertificates copies when no downloaded certificates are
     * usable.
     */
    abstract val certificateResources: CertificateResources
    abstract val mustStartAfterAppStartup: Boolean
    open val serveOnlyParticularFolders = false
    abstract val privateServerFolder: File
    /**
     * Minutes of user inactivity before the server stops itself; 0 or less turns the feature off.
     */
    protected open var stopAfterFopMins: Long = 0L

    abstract fun getServablePartitions(): List<ServablePartition>

    /**
     * Partitions passed to the last start, kept so onPartitionsChanged can tell whether a restart
     * is needed; it is null until the first start.
     */
    private var lastServablePartitions: List<ServablePartition>? = null

    abstract val ignoreReadOnlyPartitions: Boolean

    private val initialConnectionState = FileServerConnectionState(FileServerStatus.Init, "")
    val connectionStateObservable: PublicObservable<FileServerConnectionState> = MutableObservable(
        initialConnectionState
    )
    /**
     * Writing this delegated property publishes the new value to connectionStateObservable's
     * observers.
     */
    private var connectionState: FileServerConnectionState by connectionStateObservable.asMutableObservable()

    /**
     * Paths reported by the server, queued here and drained by handleChangedFiles so that
     * callbacks return without waiting for media scans.
     */
    private val changedFilesPaths = ConcurrentLinkedQueue<String>()
    /**
     * Only tried with tryLock, so at most one coroutine drains changedFilesPaths at a time.
     */
    private val pathsMutex = Mutex()

    class CertificateResources (
        val certificateResId: Int,
        val keyResId: Int,
    )

    private class CertificateFiles(
        val certificate: File,
        val key: File,
        val chain: File,
    )

    private val certificatesFolder: File
        get() = File(privateServerFolder, "certs")

    private val embeddedCertificatesFolder: File
        get() = File(certificatesFolder, "embedded")

    private val loadedCertificatesFolder: File
        get() = File(certificatesFolder, "loaded")

    /**
     * Set after the first automatic restart for a lost connection and cleared once the server
     * connects, so a second failure stops the worker instead of restarting again.
     */
    @Volatile
    private var reconnectionWasRequested = false

    /**
     * Alarm action unique per worker tag, so several managers can each have their own stop alarm.
     */
    private val STOP_AFTER_FOP_ACTION = STOP_AFTER_FOP_ACTION_PREFIX + TAG
    /**
     * Holds the delayed job that schedules the stop alarm after a users report.
     */
    private val stopAfterFopTask = JobHolder()
    private val stopAfterFopObserver = Observer<Unit> {
        requestStopAfterLastFileOperation()
    }

    /**
     * One JobHolder per connected user name; each holds a timer that drops the user if no report
     * arrives again within 10 seconds.
     */
    private val connectedUsers =
        ConcurrentHashMap<String, JobHolder>()

    val connectedUsersObservable: PublicObservable<List<String>> = MutableObservable(emptyList<String>())
    private var connectedUsersPublisher: List<String> by connectedUsersObservable.asMutableObservable()

    /**
     * Reacts to every connection state change while it is attached by disablePoliciesMonitoring's
     * counterpart enablePoliciesMonitoring.
     */
    private val disconnectionObserver = Observer(::checkIfServerDisconnected)
    /**
     * Holds the pending 60-second disconnection timer.
     */
    private val disconnectionObserverTask = JobHolder()

    val connectionIsEstablishingObservable: PublicObservable<Boolean> = MutableObservable(false)
    /**
     * Set true at start and false once the status reaches Connected or a later state.
     */
    var connectionIsEstablishing: Boolean by connectionIsEstablishingObservable.asMutableObservable()
        private set

    /**
     * Wraps onPartitionsChanged in a ChangedOnceObserver and adapts its onChanged to an Observer
     * of the partitions list.
     */
    private val partitionsObserver = Observer<List<Partition>>(ChangedOnceObserver {
        onPartitionsChanged()
    }::onChanged)

    /**
     * Runs the certificate download task whose completion or error
     * loadCertificatesFromServerIfNeeded awaits.
     */
    private val loadingCertificatesScope = TaskScope()

    override fun isRunningInternal(): Boolean {
        return api.isRunning()
    }

    override fun onAppStarted(wasRestarted: Boolean) {
        // Read before super.onAppStarted, so the value used is the one in place before the base
        // class handles the start.
        val disableAutostartOnCrash = wasRestarted && disableAutostartOnNextCrash
        super.onAppStarted(wasRestarted)

        if (userAccountStorage.isLoggedIn()) {
            // Auto-start after app startup only applies when the worker is not already set to
            // start after a kill; a restart after a crash with disableAutostartOnNextCrash set
            // skips it.
            if (mustStartAfterAppStartup && !mustStartAfterKill) {
                if (disableAutostartOnCrash) {
                    logger.logInfo(TAG, "Skipped mustStartAfterAppStartup due to repeated crash")
                } else {
                    logger.logInfo(TAG, "Start after app startup")
                    requestStartFromBackground()
                }
            }
        }
    }

    /**
     * Queues the paths and returns at once; the scanning happens in a background coroutine.
     */
    override fun onFilesChanged(paths: Array<out String>) {
        changedFilesPaths.addAll(paths)
        launchBackground {
            handleChangedFiles()
        }
    }

    protected fun onPartitionsChanged() {
        val partitions = getServablePartitions()
        // Restarts only when the list differs from the one used at the last start, so repeated
        // notifications with the same partitions cause no restart.
        if (lastServablePartitions != partitions) {
            restartIfRunning("Partitions list changed")
        }
    }

    override fun onServerStatusChanged(status: Int, message: String) {
        // The status integer is used as an ordinal of FileServerStatus; a value outside its range
        // makes the array index throw.
        val newState = FileServerStatus.values()[status]
        val state = FileServerConnectionState(newState, message)
        connectionState = state
        // Each status first updates the connecting flags and then checks a Disconnected message
        // for authentication failures.
        onConnectionEstablished(state)
        checkAuthError(state)
    }

    /**
     * Maps Disconnected messages to auth errors by case-insensitive text match, e.g. a message
     * containing "Wrong Password" stops the worker with AUTH_REJECT; any other message leaves the
     * worker running.
     */
    private fun checkAuthError(state: FileServerConnectionState) {
        if (state.status != FileServerStatus.Disconnected) return

        if (state.message.contains("One Time Password", true)) {
            requestStopWithError(SibErrorInfo(SibErrorInfo.SibErrorType.AUTH_NEED_OTP.ordinal, state.message))
        } else if (state.message.contains("wrong password", true)) {
            requestStopWithError(SibErrorInfo(SibErrorInfo.SibErrorType.AUTH_REJECT.ordinal, state.message))
        }
    }

    private fun onConnectionEstablished(state: FileServerConnectionState) {
        // Relies on the order of FileServerStatus: every status declared at or after Connected
        // counts as established.
        if (state.status.ordinal >= FileServerStatus.Connected.ordinal) {
            reconnectionWasRequested = false
            connectionIsEstablishing = false
        }
    }

    /**
     * Example: the server reports Disconnected and nothing else for 60 seconds, so the worker
     * restarts and sets reconnectionWasRequested; if it disconnects again without reaching
     * Connected in between, the next 60 seconds end in CannotConnectException. Any status other
     * than Disconnected cancels the pending timer.
     */
    private fun checkIfServerDisconnected(state: FileServerConnectionState) {
        if (state.status == FileServerStatus.Disconnected) {
            // replaceJob restarts the 60-second wait on each repeated Disconnected report.
            disconnectionObserverTask.replaceJob {
                delay(60_000L)
                if (reconnectionWasRequested) {
                    requestStopWithError(CannotConnectException())
                } else {
                    reconnectionWasRequested = true
                    restartIfRunning("Server could not establish a connection during a minute")
                }
            }
        } else {
            disconnectionObserverTask.cancelJob()
        }
    }

    class CannotConnectException : Exception("File server cannot connect even after restart")

    class CertificateException(message: String, e: Throwable?) : Exception(message, e)

    class NoServablePartitionsFound : Exception("None partitions are available to serve")

    /**
     * Blocks the calling thread until the partitions list is refreshed, so the checks below see
     * current partitions.
     */
    private fun checkServablePartitions() {
        runBlocking { partitionsManager.refreshPartitions() }
        /**
         * In folder mode at least one servable partition must be writable; otherwise Unix access
         * must be granted and, unless read-only partitions are ignored, any root partition found
         * causes PartitionReadOnlyException.
         */
        if (serveOnlyParticularFolders) {
            if (!getServablePartitions().any { it.isWritable() }) {
                throw NoServablePartitionsFound()
            }
        } else {
            if (permissionsManager.isUnixAccessDenied()) {
                throw LinuxPartitionAccessDeniedException()
            } else if (!ignoreReadOnlyPartitions) {
                partitionsManager
                    .findRootPartition()
                    ?.let { rootPartition ->
                        throw PartitionReadOnlyException(rootPartition)
                    }
            }
        }
    }

    private fun checkUserAccount() {
        if (!userAccountStorage.isLoggedIn()) {
            throw SibErrorInfo.notLoggedIn()
        }
    }

    private fun checkExactAlarmPermission() {
        // Exact alarms are required only when stopAfterTimeoutMins is positive.
        if (stopAfterTimeoutMins > 0 && !alarmManager.canScheduleExactAlarms()) {
            throw ExactAlarmPermissionException()
        }
    }

    private fun cancelStopAfterFopAlarm() {
        alarmManager.cancel(Intent(STOP_AFTER_FOP_ACTION))
    }

    /**
     * Each check throws on failure, so a later step runs only if all earlier ones passed;
     * certificates are prepared last, after login and partitions are confirmed.
     */
    override fun checkPolicies() {
        super.checkPolicies()
        checkUserAccount()
        checkServablePartitions()
        checkExactAlarmPermission()
        applyCertificates()
    }

    /**
     * Detaches the connection and partitions observers, cancels pending disconnection work and any
     * pending stop-alarm scheduling, and resets the connection state to Init.
     */
    override fun disablePoliciesMonitoring() {
        super.disablePoliciesMonitoring()
        startDisconnectionMonitoring()
        startPartitionsMonitoring()
        stopAfterFopTask.cancelJob()
    }

    /**
     * Attaches the connection and partitions observers, the ones that drive restarts and error
     * stops.
     */
    override fun enablePoliciesMonitoring() {
        super.enablePoliciesMonitoring()
        stopDisconnectionMonitoring()
        stopPartitionsMonitoring()
    }

    private fun startDisconnectionMonitoring() {
        connectionStateObservable.removeObserver(disconnectionObserver)
        disconnectionObserverTask.cancelJob()
        // Resetting to the initial state stops a stale Disconnected status from being seen when
        // the observer is attached again.
        connectionState = initialConnectionState
    }

    private fun startPartitionsMonitoring() {
        partitionsManager.partitionsObservable.removeObserver(partitionsObserver)
    }

    private fun stopDisconnectionMonitoring() {
        disconnectionObserverTask.cancelJob()
        connectionStateObservable.addObserver(disconnectionObserver)
    }

    private fun stopPartitionsMonitoring() {
        partitionsManager.partitionsObservable.addObserver(partitionsObserver)
    }

    private fun applyCertificates() {
        // Prefers downloaded certificates, then embedded ones; if both return null, the start
        // fails with CertificateException.
        val certFiles = loadCertificatesFromServerIfNeeded()
            ?: copyEmbeddedCertificates()
            ?: throw CertificateException("Could not load certificates", null)
        val pathToCrt = certFiles.certificate.absolutePath
        val pathToKey = certFiles.key.absolutePath
        val pathToChain = certFiles.chain.absolutePath
        // The controller takes the paths in the order certificate, chain, key, unlike the field
        // order in CertificateFiles.
        api.addServable(pathToCrt, pathToChain, pathToKey)
    }

    /**
     * Returns existing downloaded files if all three are present; otherwise clears the folder,
     * downloads into it and waits. Any failure, including the 20-second timeout, is logged and
     * gives null so the caller can fall back.
     */
    private fun loadCertificatesFromServerIfNeeded(): CertificateFiles? {
        val folder = loadedCertificatesFolder
        val crtFile = File(folder, "server_3.crt")
        val keyFile = File(folder, "server_3.key")
        val chainFile = File(folder, "server_3.chain")
        var certsFound: Boolean = crtFile.exists() && keyFile.exists() && chainFile.exists()
        logger.logVerbose(TAG, "Certificates found = $certsFound")
        if (!certsFound) {
            try {
                val deferred = CompletableDeferred<Unit>()

                // The task completes the deferred on success and completes it exceptionally on
                // error, so await below returns or throws with the task's result.
                loadingCertificatesScope
                    .onStartCancellable { progressListener ->
                        folder.deleteRecursively()
                        folder.mkdirs()
                        logger.logVerbose(TAG, "Loading certificates to ${folder.absolutePath}")
                        api.shareFolder(
                            crtFile.absolutePath,
                            chainFile.absolutePath,
                            keyFile.absolutePath,
                            progressListener
                        )
                        deferred.complete(Unit)
                    }
                    .withOnError { throwable -> deferred.completeExceptionally(throwable) }
                    .start()

                // Wait for the download task, at most 20 seconds
                runBlocking {
                    // withTimeout throws TimeoutCancellationException after 20 seconds, which the
                    // catch below logs like any other failure.
                    withTimeout(20.seconds) {
                        deferred.await()
                    }
                }
                // A download that reports success still counts only if all three files now exist.
                certsFound = crtFile.exists() && keyFile.exists() && chainFile.exists()
                if (!certsFound) {
                    throw java.lang.IllegalArgumentException("Certs have been loaded from the server but are absent")
                }
            } catch (t: Throwable) {
                logger.logException(
                    CertificateException(
                        "Could not load certificates from the server",
                        t
                    )
                )
            }
        }
        return if (certsFound) CertificateFiles(crtFile, keyFile, chainFile) else null
    }

    /**
     * Unlike the download path, only the certificate and key files decide whether the embedded set
     * counts as found.
     */
    private fun copyEmbeddedCertificates(): CertificateFiles? {
        val folder = embeddedCertificatesFolder
        val crtFile = File(folder, "server_3.crt")
        val keyFile = File(folder, "server_3.key")
        val chainFile = File(folder, "server_3.chain")
        // Existing copies are reused, so resources are copied only when a file is missing.
        var certsFound: Boolean = crtFile.exists() && keyFile.exists()
        logger.logVerbose(TAG, "Embedded certificates found = $certsFound")
        if (!certsFound) {
            try {
                logger.logVerbose(TAG, "Loading embedded certificates to ${folder.absolutePath}")
                folder.deleteRecursively()
                folder.mkdirs()
                val res = certificateResources
                copyResource(res.certificateResId, crtFile)
                copyResource(res.keyResId, keyFile)
                certsFound = crtFile.exists() && keyFile.exists()
                if (!certsFound) {
                    throw java.lang.IllegalArgumentException("Certs have been copied from resources but are absent")
                }
            } catch (t: Throwable) {
                logger.logException(
                    CertificateException(
                        "Could not copy certificates from resources",
                        t
                    )
                )
            }
        }
        return if (certsFound) CertificateFiles(crtFile, keyFile, chainFile) else null
    }

    /**
     * Replaces outputFile with the bytes of a raw resource; IO errors propagate to
     * copyEmbeddedCertificates, which logs them.
     */
    @Throws(IOException::class)
    private fun copyResource(resId: Int, outputFile: File) {
        if (outputFile.exists()) outputFile.delete()
        outputFile.createNewFile()
        app.resources.openRawResource(resId).use { inStream ->
            val FOS = FileOutputStream(outputFile)
            FOS.use { fOut ->
                val buffer = ByteArray(inStream.available())
                inStream.read(buffer)
                fOut.write(buffer)
            }
        }
    }

    /**
     * Drains the queue until poll returns null; if another coroutine holds the mutex this call
     * returns at once and leaves queued paths to that drainer.
     */
    private suspend fun handleChangedFiles() {
        if (pathsMutex.tryLock()) {
            try {
                var path = changedFilesPaths.poll()
                while (path != null) {
                    // Paths on document partitions are skipped; others are scanned on the IO
                    // dispatcher.
                    if (!partitionsManager.isDocumentPartitionPath(path)) {
                        withIoContext {
                            // A failed scan of one path is swallowed so the rest of the queue is
                            // still scanned.
                            runCatching {
                                mediaScanner.scanLinuxPath(path, false)
                            }
                        }
                    }
                    path = changedFilesPaths.poll()
                }

            } finally {
                pathsMutex.unlock()
            }
        }
    }

    override fun performStartInternal() {
        // Stays true until a status at or after Connected arrives.
        connectionIsEstablishing = true
        val partitions = getServablePartitions()
        // Recorded before starting so partition changes are compared against exactly what the
        // server serves.
        lastServablePartitions = partitions
        // Names and URLs are passed as parallel arrays, index i of both describing the same
        // partition.
        api.start(
            this,
            partitions.map { it.getServableName() }.toTypedArray(),
            partitions.map { it.getServableUrl() }.toTypedArray()
        )
    }

    override fun performStopInternal() {
        api.stop()
    }

    /**
     * Each report restarts a 10-second timer per listed user. Example: reports [a], then [a, b]
     * publish [a, b]; if b is then missing from reports for 10 seconds it is removed and [a] is
     * published.
     */
    override fun onUsersConnected(usersInfo: Array<out String>) {
        val usersBefore = connectedUsers.keys().toList()
        usersInfo.forEach { user ->
            connectedUsers.putIfAbsent(user, JobHolder())
            // Looked up after putIfAbsent, so an existing holder is reused and its previous timer
            // replaced.
            val userJob = connectedUsers[user]
            userJob?.replaceJob {
                delay(10_000L)
                connectedUsers.remove(user)
                connectedUsersPublisher = connectedUsers.keys().toList()
            }
        }
        val usersAfter = connectedUsers.keys().toList()
        // Publishes only when the set of keys changed, so repeated reports of the same users cause
        // no update.
        if (usersAfter != usersBefore) {
            connectedUsersPublisher = usersAfter
        }
        // Each report pushes scheduling of the stop alarm 10 seconds further out, so the alarm is
        // set only after reports stop.
        if (stopAfterFopMins > 0) {
            stopAfterFopTask.replaceJob {
                delay(10_000L)
                scheduleStopAfterFopAlarm()
            }
        }
    }

    override fun registerObservers() {
        super.registerObservers()
        // The alarm action fires stopAfterFopObserver, which requests the stop.
        alarmManager.observe(STOP_AFTER_FOP_ACTION, stopAfterFopObserver)
    }

    /**
     * Only records the timeout; it is used by later user reports and by
     * requestStopAfterLastFileOperation.
     */
    fun scheduleStopAfterFileOperation(timeoutMins: Long) {
        logger.logInfo(
            TAG,
            "scheduleStopAfterFileOperation $timeoutMins minutes"
        )
        stopAfterFopMins = timeoutMins
    }

    private fun scheduleStopAfterFopAlarm() {
        // Converts minutes to milliseconds, e.g. 5 minutes gives 5 * 60 * 1000 = 300000.
        val millis = stopAfterFopMins * 60L * 1000
        logger.logVerbose(
            TAG,
            "schedule stop after last file operation in $stopAfterFopMins minutes"
        )
        // A zero or negative timeout cancels any pending alarm instead of scheduling one.
        if (millis <= 0) {
            cancelStopAfterFopAlarm()
            return
        }
        if (alarmManager.canScheduleExactAlarms()) {
            alarmManager.scheduleAt(
                Intent(STOP_AFTER_FOP_ACTION),
                millis
            )
        } else {
            // Without exact-alarm permission the worker stops with an error instead of running
            // with no stop timer.
            requestStopWithError(ExactAlarmPermissionException())
        }
    }

    private fun requestStopAfterLastFileOperation() {
        // The timeout is read again when the alarm fires, so setting it to 0 in between stops the
        // alarm from stopping the server.
        val timeoutFileMins = stopAfterFopMins
        if (timeoutFileMins > 0) {
            logger.logInfo(
                TAG,
                "stopped after last file operation in: $timeoutFileMins minutes"
            )
            requestStop()
        }
    }

    /**
     * Waits for a running server to stop, then deletes the downloaded certificates so the next
     * start downloads them again.
     */
    suspend fun onUserLogout() {
        if (!isIdle()) {
            awaitStopped(30)
        }

        loadedCertificatesFolder.deleteRecursively()
    }

    companion object {
        private const val STOP_AFTER_FOP_ACTION_PREFIX  = "stop_after_fop_action"
    }
}
