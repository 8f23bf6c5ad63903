package com.zenrevan.androidclient.main.downloads

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di.StrictModeWrapper
import app.events.UiAction
import folders.AppFolders as FolderSource
import androidx.navigation.NavDirections
import app.navigation.NavigationChannel
import app.navigation.NavigateTo as NavigationRequest
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import app.resources3.StringIds
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.android.permissions.AppPermissionsPresenter
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import javax.inject.Inject
import ui.lifecycle.BaseViewModel

class DownloadsViewModel(app: Application) : BaseViewModel(app), AppPermissionsPresenter.View {

    @Inject
    lateinit var partitionsManager: PartitionsManager

    @Inject
    lateinit var folders: FolderSource

    @Inject
    lateinit var permissionsManager: PermissionsManager

    @Inject
    lateinit var logger: AppLogger

    private val application: Application = app

    /** Read each time the tab's view is made, so access granted meanwhile counts. */
    val initialNavigation: NavigationRequest? get() = createInitialNavigation()

    val permissionsPresenter: AppPermissionsPresenter

    private val mutableEvents = MutableLiveData<UiAction>()
    val events: LiveData<UiAction> = mutableEvents

    val navigationRouter = NavigationChannel()

    init {
        // Injection must run first: the presenter reads the lateinit fields, which would throw
        // UninitializedPropertyAccessException if still unset.
        StrictModeWrapper.appComponent.inject(this)
        permissionsPresenter = AppPermissionsPresenter(this, permissionsManager, logger)
    }

    /** Directions to the file browser at the current downloads folder, or null when that
     *  folder maps to no partition. */
    private fun buildRootArgs(): NavDirections? {
        val path = folders.downloadsPath
        val partFsUrl = partitionsManager.toFsUrl(path) ?: return null
        // The FsFile is created against the same root URL, so the browser opens at the downloads
        // folder inside that partition.
        val root = com.evvitia.filesystems.file.browser.FileBrowserRoot(
            partFsUrl.rootFsUrl, FsFile.fromPath(partFsUrl.path, partFsUrl.rootFsUrl), false, true
        )
        return DownloadsDirections.toFileBrowser(root)
    }

    private fun createInitialNavigation(): NavigationRequest? {
        // Null when storage access is not granted, or when the current folder maps to no
        // partition; in both cases the fragment shows its retry UI.
        if (!permissionsManager.isStorageGranted()) {
            return null
        }
        val dialogSpec = buildRootArgs() ?: return null
        return NavigationRequest(dialogSpec)
    }

    fun onErrorButtonClick() {
        launchBackground {
            if (permissionsManager.needsAllFilesAccess()) {
                permissionsPresenter.requestAllFilesAccess()
            } else if (permissionsManager.needsStorageWriteAccess()) {
                permissionsPresenter.requestStorageWriteAccess()
            } else {
                // Access came meanwhile (from the system's settings): the downloads open.
                onPermissionsChanged()
            }
        }
    }

    override fun startAction(event: UiAction) {
        // Posted, since the permission requests start on a background thread; each new event
        // replaces the previous one for observers.
        mutableEvents.postValue(event)
    }

    override fun onPermissionsChanged() {
        launchBackground {
            // Partitions are refreshed first so a folder that became reachable under the new
            // permissions can resolve in buildRootArgs; if it still maps to none, nothing is
            // navigated.
            partitionsManager.refreshPartitions()
            val dialogSpec = buildRootArgs() ?: return@launchBackground
            navigationRouter.navigate(dialogSpec)
        }
    }

    override fun finish() = Unit

    override val storagePermissionMessage: String
        get() = application.getString(StringIds.storage_permissions_reason)

    /**
     * All-files access reuses the storage rationale text.
     */
    override val allFilesAccessMessage: String
        get() = storagePermissionMessage

    override val storageFallbackMessage: String
        get() = application.getString(StringIds.storage_permissions_fallback)

    override val notificationsMessage: String
        get() = application.getString(StringIds.notifications_permission_reason)

    override val batteryOptimizationsMessage: String
        get() = ""

}
