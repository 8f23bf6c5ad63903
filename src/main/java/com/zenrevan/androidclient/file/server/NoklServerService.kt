/*
 * An Android worker service that runs the server manager as its worker, builds its notification
 * from the worker state and logs under a fixed tag. The injected fields are lateinit and are
 * filled only in startWorker, so the overrides that read them need startWorker to have run first.
 */
package com.zenrevan.androidclient.file.server

import android.app.Notification
import app.di.StrictModeWrapper
import com.zenrevan.androidclient.base.NoklApp
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.worker.AndroidWorker
import com.evvitia.filesystems.util.worker.AndroidWorkerService
import com.evvitia.filesystems.util.worker.StatefulWorker
import javax.inject.Inject

class NoklServerService : AndroidWorkerService() {

    @Inject
    lateinit var noklServerNotification: FileServerNotification

    @Inject
    lateinit var serverManager: NoklServerManager

    @Inject
    lateinit var appLogger: AppLogger

    private val serviceTag = "NoklServerService"

    override fun createNotification(state: StatefulWorker.State): Notification {
        return noklServerNotification.buildNotification(state)
    }

    override fun getLogger(): AppLogger {
        return appLogger
    }

    override fun getLogTag(): String {
        return serviceTag
    }

    override fun getNotificationId(): Int {
        return 100
    }

    override fun getWorker(): AndroidWorker {
        return serverManager
    }

    /**
     * Only reports whether app initialization has finished, without triggering it.
     */
    override fun isWorkerReady(): Boolean {
        return (applicationContext as NoklApp).initializer.isInitialized()
    }

    /**
     * Initialization runs first, then injection fills the lateinit fields.
     */
    override fun startWorker() {
        (applicationContext as NoklApp).initializer.ensureInitialized()

        StrictModeWrapper.appComponent.inject(this)
    }
}
