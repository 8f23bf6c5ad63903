/*
 * Wraps a StatefulWorker's start and stop with Android policies. Before starting it checks battery
 * optimization, the exact-alarm permission, storage and network, and it holds a partial wake lock
 * and a high-performance Wi-Fi lock while running. After a start succeeds it arms an optional
 * stop-after-timeout alarm. Debounced network and storage observers stop the worker with an error
 * when conditions fail and restart it from Error when they recover. registerObservers must be
 * called to wire the alarm and change observers, and subclasses supply the real work through the
 * abstract *Internal methods.
 */
package com.evvitia.filesystems.util.worker

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.PowerManager
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import app.coroutines.ChangedOnceObserver
import com.evvitia.filesystems.util.android.network.NetworkManager
import com.evvitia.filesystems.util.android.network.NetworkManagerRefreshable
import com.evvitia.filesystems.util.android.network.NetworkState
import com.evvitia.filesystems.util.android.permissions.ExactAlarmPermissionException
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.android.AlarmManager
import com.evvitia.filesystems.util.android.StorageStateReceiver
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import kotlin.jvm.Volatile
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

abstract class AndroidWorker(
    val TAG: String,
    private val networkManager: NetworkManager,
    protected val alarmManager: AlarmManager,
    protected val permissionsManager: PermissionsManager,
    private val storageStateReceiver: StorageStateReceiver,
    private val logger: AppLogger,
    app: Application
) : StatefulWorker(TAG, logger) {

    /**
     * Appending TAG gives each worker with a distinct TAG its own alarm action, so cancelling or
     * observing one worker's alarm does not touch another's.
     */
    private val STOP_AFTER_TIMEOUT_ACTION = STOP_AFTER_TIMEOUT_ACTION_PREFIX + TAG
    /**
     * Set true when worker features are enabled and false when disabled; onAppStarted reads it
     * after process death to decide whether to restart.
     */
    protected abstract var mustStartAfterKill: Boolean

    /**
     * Set on the first restart after a crash, then cleared after 30 seconds of running or by a
     * second crash, which also turns off mustStartAfterKill.
     */
    protected abstract var disableAutostartOnNextCrash: Boolean

    private val wifiManager: WifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val wifiLock = wifiManager.createWifiLock(
        WifiManager.WIFI_MODE_FULL_HIGH_PERF,
        TAG
    )
    private val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":${TAG}")

    /**
     * Mirrors whether locks and policies are active; isRunning compares it with isRunningInternal
     * to detect drift.
     */
    @Volatile
    private var areWorkerFeaturesEnabled = false

    /**
     * Set by the FromBackground request methods and cleared once a start reaches
     * enablePoliciesMonitoring. While it is set, network or storage recovery from Error triggers a
     * restart.
     */
    @Volatile
    private var startingFromBackground = false

    /**
     * Set when a network check fails while the worker is Started, so that coming back online
     * restarts it.
     */
    @Volatile
    private var pendingStartAfterOnline = false

    @Volatile
    private var pendingRestartOnStorageChanges = false

    private val networkPoliciesMonitoringScope = TaskScope()
    private val networkObserver = ChangedOnceObserver(::onNetworkStateChanged)
    private val storagePoliciesMonitoringScope = TaskScope()
    private val storageObserver = ChangedOnceObserver(::onStorageStateChanged)

    protected abstract val requireWifi: Boolean

    protected open val stopAfterLongOffline: Boolean = true

    protected open val startAfterOnline: Boolean = true

    protected open val restartOnStorageStateChanges: Boolean = true

    protected open val networkEventsNotifyIntervalSec: Long = DEFAULT_NETWORK_EVENTS_INTERVAL_SECONDS

    protected open val storageEventsNotifyIntervalSec: Long = 3

    /**
     * Zero or less means no timeout; only a positive value makes checkPermissions demand the
     * exact-alarm permission.
     */
    protected open var stopAfterTimeoutMins: Long = 0

    /**
     * For example, 15 stores 15 and schedules the alarm with 900000 ms, while 0 cancels any
     * pending stop alarm.
     */
    fun scheduleStopAfterTimeout(timeoutMins: Long) {
        logger.logInfo(TAG, "scheduleStopAfterTimeout $timeoutMins minutes")
        stopAfterTimeoutMins = timeoutMins
        scheduleStopAfterTimeoutAlarm()
    }

    private fun cancelStopAlarm() {
        alarmManager.cancel(
            android.content.Intent(
                STOP_AFTER_TIMEOUT_ACTION
            )
        )
    }

    /**
     * Each check throws on failure, so the first failing policy aborts the caller, and
     * performStart then undoes the enabled features.
     */
    protected open fun checkPolicies() {
        checkPermissions()
        ensureStorageAvailable()
        (networkManager as? NetworkManagerRefreshable)?.refresh()
        checkNetworkState(networkManager.currentState())
    }

    /**
     * Runs only after a successful start, so the flags that request a recovery restart are reset
     * once the worker is actually running.
     */
    protected open fun enablePoliciesMonitoring() {
        pendingStartAfterOnline = false
        pendingRestartOnStorageChanges = false
        startingFromBackground = false

        scheduleStopAfterTimeoutAlarm()
        scheduleAllowingAutostart()
    }

    // Clears the crash flag once the worker has kept running for a while after start.
    private fun scheduleAllowingAutostart() {
        // This check is only done once here, and the delayed block reads the flag again, so a
        // crash within 30 seconds of start leaves it set for onAppStarted.
        if (disableAutostartOnNextCrash) {
            launchBackground {
                delay(30.seconds)
                if (disableAutostartOnNextCrash) {
                    disableAutostartOnNextCrash = false
                    logger.logInfo(TAG, "Disabled disableAutostartOnNextCrash due to successful start")
                }
            }
        }
    }

    private fun checkPermissions() {
        if (permissionsManager.isBatteryOptimizationEnabled()) {
            throw BatteryOptimizationsNotIgnoredException()
        }
        if(stopAfterTimeoutMins > 0 && !alarmManager.canScheduleExactAlarms()) {
            throw ExactAlarmPermissionException()
        }
    }

    private fun ensureStorageAvailable() {
        if (storageStateReceiver.isBroken()) {
            throw StorageIsBrokenException()
        }
    }

    private fun acquireLocks() {
        if (!wakeLock.isHeld) {
            wakeLock.acquire()
        }
        if (!wifiLock.isHeld) {
            wifiLock.acquire()
        }
    }

    private fun scheduleStopAfterTimeoutAlarm() {
        // Converts minutes to milliseconds for scheduleAt, for example 10 minutes gives 600000.
        val triggerAt: Long = stopAfterTimeoutMins * android.text.format.DateUtils.MINUTE_IN_MILLIS
        logger.logVerbose(TAG, "schedule stop after $stopAfterTimeoutMins minutes")
        if (triggerAt <= 0) {
            cancelStopAlarm()
        } else {
            // No alarm is armed while a restart is pending or the worker is idle.
            if (restartRequested || isIdle()) return

            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.scheduleAt(
                    Intent(
                        STOP_AFTER_TIMEOUT_ACTION
                    ), triggerAt
                )
            } else {
                // Without the permission the timeout cannot be honoured, so the worker stops with
                // an error instead of running unbounded.
                requestStopWithError(ExactAlarmPermissionException())
            }
        }
    }

    private fun onStopTimeout() {
        // Re-checked because the timeout may have been reset to zero after the alarm was
        // scheduled.
        if (stopAfterTimeoutMins > 0) {
            logger.logInfo(TAG, "stopped by timeout: $stopAfterTimeoutMins minutes")
            requestStop()
        }
    }

    protected open fun disablePoliciesMonitoring() {
        // Cancelling the scopes drops any debounced network or storage check still waiting, so it
        // cannot act after the stop.
        networkPoliciesMonitoringScope.cancel()
        storagePoliciesMonitoringScope.cancel()
        cancelStopAlarm()
    }


    open fun registerObservers() {
        alarmManager.observe(STOP_AFTER_TIMEOUT_ACTION, timeoutObserver)
        networkManager.stateChanges().observeForever(networkObserver)
        storageStateReceiver.changes().observeForever(storageObserver)
    }

    /**
     * Initialized at construction, before registerObservers can be called on the finished object.
     */
    private val timeoutObserver = Observer<Unit> { onTimeoutAlarm() }

    private fun onTimeoutAlarm() {
        onStopTimeout()
    }

    private fun enableWorkerFeatures() {
        logger.logVerbose(TAG, "enableWorkerFeatures")

        // Policies are checked before the flags and locks change, so a failed check throws while
        // nothing is held yet.
        checkPolicies()
        areWorkerFeaturesEnabled = true
        mustStartAfterKill = true
        acquireLocks()
    }

    private fun disableWorkerFeatures() {
        logger.logVerbose(TAG, "disableWorkerFeatures")
        disablePoliciesMonitoring()
        releaseLocks()
        areWorkerFeaturesEnabled = false
        mustStartAfterKill = false
    }

    private fun onNetworkStateChanged(networkState: NetworkState) {
        // An offline state waits networkEventsNotifyIntervalSec (30 seconds by default) before the
        // check, so brief drops do not stop the worker. An online state is checked at once.
        networkPoliciesMonitoringScope.start {
            if (!networkState.isOnline()) {
                delay(networkEventsNotifyIntervalSec * 1000)
            }
            safeCheckNetworkPolicies(networkState)
        }
    }

    private fun onStorageStateChanged(storageBroken: Boolean) {
        storagePoliciesMonitoringScope.start {
            // Storage changes are always debounced, by 3 seconds by default, before being handled.
            delay(storageEventsNotifyIntervalSec * 1000)
            handleStorageState(storageBroken)
        }
    }

    private fun safeCheckNetworkPolicies(
        networkState: NetworkState
    ) {
        runCatching {
            logger.logInfo(TAG, "safeCheckNetworkPolicies: $networkState")
            checkNetworkState(networkState)

            // A restart happens only from Error, and only when the failure occurred while running
            // or the start came from the background.
            if (state == StatefulWorker.State.Error && startAfterOnline &&
                (pendingStartAfterOnline || startingFromBackground)
            ) {
                requestRestartFromBackground("Network connection restored after offline: $networkState")
            }
        }.onFailure { t ->
            if (state == StatefulWorker.State.Started) {
                pendingStartAfterOnline = true
            }
            requestStopWithError(t)
        }
    }

    private fun checkNetworkState(state: NetworkState) {
        if (stopAfterLongOffline && !state.isOnline()) {
            throw NetworkUnavailableException()
        }
        if (requireWifi && !state.isWifi()) {
            throw WiFiRequiredException()
        }
    }

    private fun handleStorageState(
        storageBroken: Boolean
    ) {
        // Recovery restarts only from Error after a storage failure while running or a background
        // start. Breakage only matters while Started, and it arms that recovery flag.
        if (!storageBroken && restartOnStorageStateChanges && state == StatefulWorker.State.Error &&
            (pendingRestartOnStorageChanges || startingFromBackground)
        ) {
            requestRestartFromBackground("Storage restored after being broken")
        } else if (storageBroken && state == StatefulWorker.State.Started) {
            logger.logInfo(TAG, "Storage was broken while Worker is running")
            pendingRestartOnStorageChanges = true
            requestStopWithError(StorageIsBrokenException())
        }
    }

    private fun releaseLocks() {
        // Exceptions from releasing the locks are swallowed, so stopping or a failed start always
        // continues.
        runCatching {
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
            if (wifiLock.isHeld) {
                wifiLock.release()
            }
        }
    }

    /**
     * Features and locks come first, then the subclass start, then monitoring. Any failure undoes
     * features and locks and rethrows to StatefulWorker.
     */
    final override fun performStart() {
        runCatching {
            enableWorkerFeatures()
            performStartInternal()
            enablePoliciesMonitoring()
        }.onFailure {
            disableWorkerFeatures()
            throw(it)
        }
    }

    final override fun performStop() {
        // Locks and monitoring are dropped before the subclass stops, so no timeout or network
        // event can act on a worker that is shutting down.
        disableWorkerFeatures()
        performStopInternal()
    }

    protected abstract fun performStartInternal()

    protected abstract fun performStopInternal()

    /**
     * On a first crash the worker restarts and arms disableAutostartOnNextCrash. On a crash while
     * it is still armed, autostart is turned off instead. A kill without a crash always restarts.
     */
    open fun onAppStarted(crashed: Boolean) {
        if (mustStartAfterKill) {
            if (crashed) {
                if (disableAutostartOnNextCrash) {
                    mustStartAfterKill = false
                    disableAutostartOnNextCrash = false
                    logger.logInfo(TAG, "Disabled mustStartAfterKill due to repeated crash")
                } else {
                    disableAutostartOnNextCrash = true
                    logger.logInfo(TAG, "Enabled disableAutostartOnNextCrash due to previous crash")
                    requestRestart("Application was killed")
                }
            } else {
                requestRestart("Application was killed")
            }
        }
    }

    protected abstract fun isRunningInternal(): Boolean

    /**
     * When the subclass and the feature flag disagree, the features are brought in line with
     * isRunningInternal. If enabling them fails, the worker stops with that error.
     */
    final override fun isRunning(): Boolean {
        val runningInternal = isRunningInternal()
        if (runningInternal != areWorkerFeaturesEnabled) {
            logger.logException(
                TAG, IllegalStateException(
                    "Inconsistency between high and low level workers: ($runningInternal / $areWorkerFeaturesEnabled)"
                )
            )
            if (runningInternal) {
                runCatching { enableWorkerFeatures() }.onFailure {
                    requestStopWithError(it)
                }
            } else {
                disableWorkerFeatures()
            }
        }
        return runningInternal
    }

    fun requestStartFromBackground() {
        startingFromBackground = true
        requestStart()
    }

    fun requestRestartFromBackground(reason: String) {
        startingFromBackground = true
        requestRestart(reason)
    }

    fun onNetworkPreferencesChanged() {

        runCatching {
            // An idle worker is not re-checked, so changed preferences cannot stop a worker that
            // isn't running.
            if (isIdle()) return

            checkNetworkState(networkManager.currentState())
        }.onFailure { t ->
            requestStopWithError(t)
        }
    }

    @Keep
    companion object {

        /**
         * A mutable shared default; changing it affects every worker that does not override
         * networkEventsNotifyIntervalSec.
         */
        @Keep
        var DEFAULT_NETWORK_EVENTS_INTERVAL_SECONDS: Long = 30

        private const val STOP_AFTER_TIMEOUT_ACTION_PREFIX = "stop_after_timeout_action"
    }
}
