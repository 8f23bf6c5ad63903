/*
 * Starts a given service class whenever an observed worker reports the Starting or Started state.
 * The constructor registers an observer on the worker's observable state, and that observer passes
 * each new state to onWorkerStateChanged. startService can also be called directly.
 */
package com.evvitia.filesystems.util.worker

import android.app.Application
import android.content.Intent
import android.os.Build
import androidx.lifecycle.Observer
import com.evvitia.filesystems.util.log.AppLogger

abstract class WorkerServiceStarter(
    private val workerServiceClass: Class<*>,
    worker: AndroidWorker,
    private val app: Application,
    private val logger: AppLogger
) {

    private val observer = Observer<StatefulWorker.State> {
        onWorkerStateChanged(it)
    }

    init {
        worker.observableState.addObserver(observer)
    }

    private fun onWorkerStateChanged(state: StatefulWorker.State) {
        if (state == StatefulWorker.State.Starting || state == StatefulWorker.State.Started) {
            startService()
        }
    }

    fun startService() {
        runCatching {
            val intent = Intent(app, workerServiceClass)
            // On API 26 and above the service is started as a foreground service. Any exception
            // from either start call is caught and logged under the tag "WSC" rather than thrown
            // to the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent)
            } else {
                app.startService(intent)
            }
        }.onFailure {
            logger.logError("WSC", "Cannot start Worker Service", it)
        }
    }
}
