/*
 * A view model for the partitions screen that acts as the view for both the permissions presenter
 * and the partitions presenter. The partition list flows from partitionsManager's observable into
 * LiveData, keeping only displayable entries. The bottom bar state is recomputed from
 * fileClipboard each time its state observable emits. Presenter events reach the screen through
 * eventLiveData, and navigation requests go through the fileSelector channel. Refreshes are
 * asynchronous: methods trigger partitionsManager, and the result comes back through the
 * observable rather than a return value.
 */
package com.zenrevan.androidclient.main.partitions

import javax.inject.Inject
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import ui.lifecycle.BaseViewModel
import app.events.UiAction
import app.navigation.NavigationChannel
import app.partition.Partition
import app.resources3.StringIds
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.zenrevan.androidclient.file.browser.bottom.FileActionBottomBar
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.partitions.PartitionsPresenter
import com.evvitia.filesystems.util.android.permissions.AppPermissionsPresenter
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.viewers.image.loader.ImageLoader
import com.evvitia.filesystems.file.browser.BottomActionBarState

class PartitionsViewModel @Inject constructor(
        permissionsManager: PermissionsManager,
        logger: AppLogger,
        private val app: Application,
        private val partitionsManager: PartitionsManager,
        private val imageLoader: ImageLoader,
        private val fileClipboard: FileTaskSelection
) : BaseViewModel(app), AppPermissionsPresenter.View, PartitionsPresenter.PartitionsView, PartitionsPresenter2, FileActionBottomBar.FileActionPresenter {

    /**
     * This is declared before partitionsPresenter because that initializer passes it in, and
     * property initializers run in declaration order.
     */
    private val permissionsPresenter: AppPermissionsPresenter = AppPermissionsPresenter(this,
            permissionsManager, logger)

    val partitionsPresenter = PartitionsPresenter(this,
            partitionsManager, permissionsManager, permissionsPresenter, app, logger)

    private val eventLiveData = MutableLiveData<UiAction>()
    val events = eventLiveData.toMutable()

    /**
     * The stream is tied to taskRunner.owner. Partitions whose isDisplayable() is false are
     * dropped, and an empty list stays empty.
     */
    val partitions = partitionsManager.partitionsObservable.toLiveData(taskRunner.owner).map {
        it.filter {
            it.isDisplayable()
        }
    }

    val fileSelector = NavigationChannel()

    override fun getImageLoader(): ImageLoader = imageLoader

    /**
     * Closing is how the permissions presenter leaves a screen whose access was refused.
     */
    override fun finish() {
        fileSelector.close()
    }

    /**
     * The emitted clipboard state is ignored. Each emission only triggers
     * getFileActionButtonsState(), which reads the task type again from fileClipboard.
     */
    private val _bottomActionBarState = fileClipboard.getStateObservable().toLiveData(taskRunner.owner).map {
        getFileActionButtonsState()
    }

    override val state: LiveData<BottomActionBarState> get() {
        return _bottomActionBarState
    }

    private fun refreshPartitions() {
        partitionsManager.refreshPartitionsAsync()
    }

    /**
     * A SelectFolder task gives items [SelectFolder]. SelectFile or any other type gives an empty
     * list. Both flags are always false.
     */
    fun getFileActionButtonsState(): BottomActionBarState {
        val type = fileClipboard.getTaskType()
        val items = if (type == FileTask.Type.SelectFolder) {
            listOf(type)
        } else {
            emptyList()
        }

        return BottomActionBarState(items, false, false)
    }

    /**
     * Results the partitions presenter recognises as a writable-folder pick are handled in a
     * coroutine. Every other result goes to the permissions presenter as a fallback result.
     */
    fun handle(result: IntentResult) {
        if (partitionsPresenter.isWritableFolderResult(result)) {
            launch {
                partitionsPresenter.handle(result)
            }
        } else {
            permissionsPresenter.handleFallbackResult(result)
        }
    }

    fun handlePermissionResult(result: PermissionResult) {
        permissionsPresenter.handlePermissionResult(result)
    }

    fun onClearWritableFoldersClick() {
        launch {
            partitionsManager.clearDocumentPartitions()
        }
    }

    override val notificationsMessage: String get() {
        return app.getString(StringIds.notifications_permission_reason)
    }

    override val storagePermissionMessage: String get() {
        return app.getString(StringIds.storage_permissions_reason)
    }

    override val storageFallbackMessage: String get() {
        return app.getString(StringIds.storage_permissions_fallback)
    }

    /**
     * All-files access reuses the storage permission text rather than having its own string.
     */
    override val allFilesAccessMessage: String get() {
        return storagePermissionMessage
    }

    override val batteryOptimizationsMessage: String get() {
        return ""
    }

    /**
     * A permission change can change which partitions are readable, so the list is refreshed. The
     * new list arrives through the partitions LiveData.
     */
    override fun onPermissionsChanged() {
        refreshPartitions()
    }

    fun refreshPartitionsClick() {
        refreshPartitions()
    }

    /**
     * Despite its name, defaultFileBrowser() resolves to AppDirections.toPreferences().
     */
    fun openDefaultFileBrowser() {
        fileSelector.navigate(PartitionsNavDirections.defaultFileBrowser())
    }

    /**
     * This only opens the folder picker. The refresh happens later in onPickSuccess, and an error
     * leaves the list unchanged.
     */
    fun reloadPartitions() {
        partitionsPresenter.launchFolderPicker()
    }

    override fun onPickSuccess() {
        refreshPartitions()
    }

    override fun onPickError() {
    }

    /**
     * A writable partition opens a file browser rooted at its URL. Any other partition shows the
     * grant-access dialog with canIgnore = false, so no file browser opens.
     */
    override fun onEntryClick(partition: Partition) {
        if (partition.isWritable()) {
            val url = FsUrl.fromPartition(partition)
            val root = FileBrowserRoot(url, null, true, false)
            fileSelector.navigate(PartitionsNavDirections.toFileBrowser(root))
        } else {
            partitionsPresenter.showGrantAccessDialog(partition, canIgnore = false)
        }
    }

    override fun onFileActionClick(type: FileTask.Type, file: FsFile?) {
    }

    /**
     * The clipboard is reset for every type. Then SelectFolder closes the whole selector,
     * SelectFile steps back one destination, and other types only reset.
     */
    override fun cancelTask(type: FileTask.Type) {
        fileClipboard.reset()
        if (type == FileTask.Type.SelectFolder) {
            fileSelector.close()
        } else if (type == FileTask.Type.SelectFile) {
            fileSelector.navigateUp()
        }
    }

    override fun onAccessIgnored() {
    }

    override fun startAction(event: UiAction) {
        // Posted, since the partitions presenter reports from a coroutine; only the latest event
        // is kept.
        eventLiveData.postValue(event)
    }

    /**
     * This uses the same posting path as startAction, so the screen receives both kinds of event
     * through the single events stream.
     */
    override fun show(event: UiAction) {
        eventLiveData.postValue(event)
    }

    fun back() {
    }
}
