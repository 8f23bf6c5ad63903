@file:JvmName("LocalFileTasks")

package com.evvitia.filesystems.file.operations.tasks

import android.app.Application
import api.RemoteApi
import app.filetasks.AppFileTasksManager
import com.evvitia.filesystems.util.android.MediaScanner
import com.evvitia.filesystems.util.android.StorageStateReceiver
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.evvitia.filesystems.util.log.AppLogger
import partitions.PartitionsManagerImpl
import partitions.UnixPartitionsManagerImpl
import sharing.FileSharer

/** The app's own task manager over this device's files, with storage access granted, as the file-job tests use it. */
fun localTasksManager(app: Application, api: RemoteApi, logger: AppLogger): FileTasksManager {
    val permissions = object : PermissionsManager(app) {
        override var isEnabled: Boolean
            get() = true
            set(value) {}
    }
    val partitions = PartitionsManagerImpl(UnixPartitionsManagerImpl(app, permissions, logger),
        null, StorageStateReceiver(app), logger)
    return AppFileTasksManager(api, MediaScanner(app, logger), permissions, logger, app, partitions, FileSharer(app) { null })
}
