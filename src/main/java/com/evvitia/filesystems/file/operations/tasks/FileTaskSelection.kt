/*
 * Holds the one current file-task selection: a task type, an optional secondary type, a target
 * URL, a pending flag, and a list of either files or URIs. selectFiles and selectUris each clear
 * the previous state before filling in new values, and selectFiles keeps the earlier target URL.
 * reset and both select calls assign stateUpdated, which announces the change through
 * stateObservable. The plain setters change their values without that announcement.
 */
package com.evvitia.filesystems.file.operations.tasks

import android.net.Uri
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask.Type
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.asMutableObservable
import java.util.concurrent.CopyOnWriteArrayList

class FileTaskSelection {
    private val stateObservable: PublicObservable<Unit?> = MutableObservable(Unit)
    /**
     * Each assignment writes through a delegate obtained from stateObservable, so observers of
     * getStateObservable see the change.
     */
    private var stateUpdated: Unit? by stateObservable.asMutableObservable()

    private var taskType: Type? = null
    private var pendingFlag: Boolean? = null
    private var secondaryType: Type? = null
    private var targetUrl: FsUrl? = null
    /**
     * Copy-on-write lists let the getters copy them without a ConcurrentModificationException if
     * the selection changes at the same time.
     */
    private val selectedFiles = CopyOnWriteArrayList<FsFile>()
    private val selectedUris = CopyOnWriteArrayList<Uri>()

    fun reset() {
        taskType = null
        targetUrl = null
        pendingFlag = null
        secondaryType = null
        selectedFiles.clear()
        selectedUris.clear()
        stateUpdated = Unit
    }

    fun getPendingFlag(): Boolean? {
        return pendingFlag
    }

    fun getSelectedFiles(): List<FsFile> {
        // Returns a snapshot, so later selection changes don't alter a list a caller already
        // holds.
        return ArrayList(selectedFiles)
    }

    fun getTargetUrl() = targetUrl

    fun getSecondaryType() = secondaryType

    fun getTaskType() = taskType

    fun getSelectedUris(): List<Uri> {
        return ArrayList(selectedUris)
    }

    fun getStateObservable(): PublicObservable<Unit?> {
        return stateObservable
    }

    fun selectFiles(taskType: Type, files: List<FsFile>) {
        // reset clears targetUrl, so the URL is saved here and restored below. reset also
        // announces a change, so one call emits two updates.
        val oldTarget = targetUrl
        reset()
        selectedFiles.addAll(files)
        this.taskType = taskType
        targetUrl = oldTarget
        stateUpdated = Unit
    }

    fun selectUris(uris: List<Uri>) {
        reset()
        // URI selections always use SelectFolder with Cache as the secondary type. Unlike
        // selectFiles, this call does not keep the target URL.
        taskType = Type.SelectFolder
        secondaryType = Type.Cache
        selectedUris.addAll(uris)
        stateUpdated = Unit
    }

    fun setPendingFlag(value: Boolean?) {
        // No change is announced, so stateObservable observers do not learn of this value.
        pendingFlag = value
    }

    fun setTargetUrl(value: FsUrl?) {
        targetUrl = value
    }

    fun setSecondaryType(value: Type?) {
        secondaryType = value
    }
}
