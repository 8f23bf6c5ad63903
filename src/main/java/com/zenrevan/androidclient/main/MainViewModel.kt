/*
 * Backs the main screen's sidebar, GoodSync server list and bookmarks, and routes authentication
 * and navigation from there. The init block and every refresh trigger (network reconnect, account
 * change, resume, preference toggle, manual reload) end in reloadInfo. reloadInfo loads data on a
 * background task scope and posts the results to LiveData. Load failures are sorted into logout,
 * an auth screen, a dialog or a toast. Toasts and dialogs go out through the single-event `events`
 * stream, and screen changes go through `navigator`. The clipboard (`fileClipboard`) is shared
 * state: its task type shapes both the sidebar and the bottom bar.
 */
package com.zenrevan.androidclient.main

import javax.inject.Inject
import accounts.AccountManager
import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evvitia.filesystems.file.browser.BottomActionBarState
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.credential.LogoutPerformer
import com.zenrevan.androidclient.file.browser.bottom.FileActionBottomBar
import com.zenrevan.androidclient.file.server.NoklServerManager
import com.zenrevan.androidclient.file.server.NoklServerPresenter
import com.zenrevan.androidclient.main.bookmarks.Bookmark
import com.zenrevan.androidclient.main.bookmarks.BookmarksRepository
import com.evvitia.filesystems.connections.FsRoot
import com.evvitia.filesystems.file.browser.FileBrowser
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.user.auth.FsAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.OtpRequest
import com.evvitia.filesystems.user.auth.UserAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.UserAccountCustomAuthRequest
import com.evvitia.filesystems.util.android.network.NetworkManager as AppNetworkManager
import com.evvitia.filesystems.util.android.network.NetworkState
import com.evvitia.filesystems.util.async.ThrottlingAction
import com.evvitia.filesystems.util.lifecycle.isOtpRequired
import com.evvitia.filesystems.util.lifecycle.isPasswordError
import com.evvitia.filesystems.util.lifecycle.toSingleEvent
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.log.w
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.lib_util.SibErrorInfo
import com.evvitia.viewers.image.loader.ImageLoader
import app.connections.RootsLoader
import app.events.DialogAction
import app.events.ToastAction
import app.events.UiAction
import kotlinx.coroutines.CancellationException
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.zenrevan.androidclient.R
import sharing.FileSharer
import app.navigation.NavigationChannel
import app.navigation.ReferenceViewModel

/**
 * Kotlin runs property initializers and the init block in declaration order, so every field below
 * exists before init calls into them.
 */
class MainViewModel @Inject constructor(private val app: Application,
                    ssh: SavedStateHandle,
                    appNetworkManager: AppNetworkManager,
                    private val imageLoader: ImageLoader,
                    private val preferences: NoklPreferences,
                    private val bookmarksRepository: BookmarksRepository,
                    private val connectionsManager: RootsLoader,
                    private val userAccountStorage: UserAccountStorage,
                    private val logoutPerformer: LogoutPerformer,
                    private val logger: AppLogger,
                    private val serverManager: NoklServerManager,
                    private val fileClipboard: FileTaskSelection,
                    private val fileSharer: FileSharer,
                    private val fsAccountsManager: AccountManager,
                    permissionsManager: PermissionsManager,
                    partitionsManager: PartitionsManager) : ReferenceViewModel(app, ssh),
        BrowserViewHost,
        FileActionBottomBar.FileActionPresenter,
        NoklServerPresenter.PresenterCallbacks {

    private val _rootItems = MutableLiveData<List<SidebarItem>>()
    val rootItems: LiveData<List<SidebarItem>> = _rootItems
    private val _remoteRoots = MutableLiveData<List<RootItem>>()
    val remoteRoots: LiveData<List<RootItem>> = _remoteRoots
    private val _goodSyncVisible = MutableLiveData<Boolean>()
    val goodSyncVisible: LiveData<Boolean> = _goodSyncVisible
    /**
     * Emits true whenever the account observable holds a non-null account; `accountPresent` is
     * this same LiveData under a second name.
     */
    val goodSyncDevicesShownPrefVisible = userAccountStorage.accountObservable
            .toLiveData(taskRunner.owner)
            .map { it != null }
    val accountPresent = goodSyncDevicesShownPrefVisible
    private val _goodSyncDevicesShown = MutableLiveData<Boolean>()
    val goodSyncDevicesShown: LiveData<Boolean> = _goodSyncDevicesShown
    private val _infoMessages = MutableLiveData<UiAction>()
    val infoMessages = _infoMessages.toSingleEvent()
    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState
    private val _events = MutableLiveData<UiAction>()
    /**
     * Collects every toast and dialog request, whether from this class, from forwardEvent or from
     * the presenter callbacks.
     */
    val events = _events.toSingleEvent()
    val navigator = NavigationChannel()
    /**
     * reloadInfo is the only user of loadScope, while actionScope runs only the GS connect
     * authorization task.
     */
    private val loadScope = createTaskScope()
    /**
     * Used only by onBackPressed, which closes only when isForbidden() is true and otherwise shows
     * the exit confirmation toast.
     */
    private val throttlingAction = ThrottlingAction(5)
    private val actionScope = createTaskScope()

    private val authProgress = MutableLiveData<AuthProgress>()
    /**
     * Follows only the latest AuthProgress set by doCustomAuthOfGsConnectAccount, and emits
     * nothing until the first one is set.
     */
    val commonAuthRequest = authProgress.switchMap { it.authRequestLive }

    /**
     * Recomputed on every clipboard state emission, but it ignores the emitted value and reads the
     * task type directly.
     */
    private val bottomActionBarState = fileClipboard.getStateObservable()
            .toLiveData(taskRunner.owner)
            .map {
                // The list holds SelectFolder only while the clipboard task is SelectFolder; for
                // example, a Copy task yields an empty list.
                BottomActionBarState(listOfNotNull(fileClipboard.getTaskType().takeIf {
                    fileClipboard.getTaskType() == FileTask.Type.SelectFolder
                }), false, false)
            }

    val bookmarksLive = bookmarksRepository.bookmarksObservable
            .toLiveData(taskRunner.owner)

    /**
     * Computed once at construction and never updated, so logging in later does not change it.
     */
    val isAccountsPresent = userAccountStorage.isLoggedIn() || preferences.welcomeScreenSkipped

    override val state: LiveData<BottomActionBarState> get() = bottomActionBarState

    val serverPresenter = NoklServerPresenter(
            this,
            taskRunner,
            app,
            serverManager,
            partitionsManager,
            permissionsManager,
            logger,
            userAccountStorage
    )

    /**
     * navigateToStorage runs before any data is loaded, and the seeded MyDeviceItem shows a
     * sidebar entry before the first load finishes.
     */
    init {
        if (!isAccountsPresent) {
            navigateToStorage()
        }
        _rootItems.value = listOf(MyDeviceItem.instance)
        reloadInfo()
        serverPresenter.onAppResume()
        appNetworkManager.stateChanges().observe(taskRunner.owner, ::onNetworkChanged)
        // Every emission of the account observable starts a full reload.
        userAccountStorage.accountObservable.observe(taskRunner.owner) { reloadInfo() }
    }

    private fun onNetworkChanged(state: NetworkState) {
        // Only a transition to connected triggers a reload; a disconnect leaves the current lists
        // as they are.
        if (state.isConnected()) {
            reloadInfo()
        }
    }

    private fun isGoodSyncAccountPresent(): Boolean {
        return fsAccountsManager.hasGoodSyncAccount()
    }

    private fun onRemoveBookmarkConfirmed(bookmark: Bookmark) {
        launch {
            bookmarksRepository.removeBookmark(bookmark.documentId)
        }
    }

    /**
     * Passes true where updateDeviceList passes false, and both calls read the offline-servers
     * preference at call time.
     */
    private fun loadGoodSyncServers(progress: OperationProgress) {
        try {
            val remoteRoots = connectionsManager.loadRoots(true, preferences.showOfflineServers, progress)
                    .toList()
                    .toRootItems()
            _remoteRoots.postValue(remoteRoots)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled load is not reported as a failure.
            if (e is CancellationException) {
                throw e
            } else if (e is SibErrorInfo && (e.isPasswordError() || e.isOtpRequired())) {
                // Password and OTP failures become a dialog here instead of failing the whole
                // reload, so the device list already posted stays visible.
                showGsConnectAuthErrorDialog(e)
            } else {
                // The wrapper is not a SibErrorInfo, so reloadInfo's error handler passes it to
                // handleLoadError, which shows the message "Could not load GoodSync Servers.".
                throw GoodSyncServersFetchingException("Could not load GoodSync Servers.", e)
            }
        }
    }

    /**
     * All work runs in one task on loadScope, and `it` is that task's OperationProgress, shared by
     * both root loads.
     */
    private fun reloadInfo() {
        loadScope.onStartCancellable {
            bookmarksRepository.reloadBookmarks()
            val gsPresent = isGoodSyncAccountPresent()
            _goodSyncVisible.postValue(gsPresent)
            _goodSyncDevicesShown.postValue(preferences.showOfflineServers)
            // When logged in, the device list is posted before the GoodSync servers load, and the
            // servers load only while a GoodSync account exists.
            if (userAccountStorage.isLoggedIn()) {
                updateDeviceList(it)
                if (gsPresent) {
                    loadGoodSyncServers(it)
                }
            } else {
                // When logged out, a folder-selection task gets only the local device entry, and
                // any other state also shows the remote device entry.
                if (fileClipboard.getTaskType() == FileTask.Type.SelectFolder) {
                    _rootItems.postValue(listOf(MyDeviceItem.instance))
                } else {
                    _rootItems.postValue(listOf(MyDeviceItem.instance, RemoteDeviceItem.instance))
                }
            }
        }.withOnStateChanged {
            // Drives the loading indicator from the task's running state.
            _loadingState.value = it
        }.withOnError {
            if (it is SibErrorInfo) {
                // A password error logs the user out, and an OTP requirement opens the custom auth
                // screen.
                if (it.isPasswordError()) {
                    onBasicAuthError()
                } else if (it.isOtpRequired()) {
                    handleAuthRequest(UserAccountCustomAuthRequest())
                } else {
                    handleLoadError(it)
                }
            } else {
                handleLoadError(it)
            }
        }.start()
    }

    private fun updateDeviceList(operationProgress: OperationProgress) {
        val deviceList = connectionsManager.loadRoots(false, preferences.showOfflineServers, operationProgress)
                .toList()
                .toRootItems()
        // Prepending MyDeviceItem keeps the local device first, ahead of the loaded roots.
        _rootItems.postValue(listOf(MyDeviceItem.instance) + deviceList)
    }

    /**
     * The caller passes only password or OTP errors, so one of the two `when` branches always
     * matches.
     */
    private fun showGsConnectAuthErrorDialog(error: SibErrorInfo) {
        val dialogBuilder = { builder: AlertDialog.Builder ->
            builder.setMessage(R.string.gs_connect_account_auth_error)
                    .setNegativeButton(R.string.disable) { _, _ ->
                        onShowGoodSyncDevicesClick()
                    }.setPositiveButton(R.string.authorize) { _, _ ->
                        when {
                            error.isPasswordError() -> navigator.navigate(MainNavigationArgs.gsConnectBasicAuth())
                            error.isOtpRequired() -> doCustomAuthOfGsConnectAccount()
                        }
                    }
        }
        _events.postValue(DialogAction(dialogBuilder))
    }

    private fun doCustomAuthOfGsConnectAccount() {
        // Each call makes a fresh AuthProgress, so each attempt has its own progress and
        // cancellation.
        val authProgress = AuthProgress()
        actionScope.createTask {
            // Creates the account and then authorizes it; reloadInfo runs only if both calls
            // succeed.
            val createdAccount = fsAccountsManager.createAccount(true)
            fsAccountsManager.authorize(createdAccount, authProgress)
            reloadInfo()
        }.withOnStateChanged { running ->
            if (!running) authProgress.cancel()
        }.withOnError {
            logger.w("AVM", "Error on authorizing fs account", it)
            // Falls back to the text "Error" when the exception has no message.
            _events.value = ToastAction(PlainUiText(it.message ?: "Error"))
        }.start()

        // This is assigned after start(), which moves commonAuthRequest over to the new attempt's
        // requests.
        this@MainViewModel.authProgress.value = authProgress
    }

    /**
     * Being an expression, the `when` must cover every Platform value, so a new platform needs an
     * entry here.
     */
    private fun iconForPlatform(platform: FsRoot.Platform): Int {
        return when (platform) {
            FsRoot.Platform.Android -> R.drawable.ic_server_phone
            FsRoot.Platform.AndroidTV -> R.mipmap.ic_server_tv
            FsRoot.Platform.MacOS -> R.drawable.ic_server_mac
            FsRoot.Platform.Windows -> R.mipmap.ic_server_windows
            FsRoot.Platform.Linux -> R.mipmap.ic_server_linux
            FsRoot.Platform.SharedFolder -> R.drawable.ic_folder
            FsRoot.Platform.iOS -> R.drawable.ic_server_phone
            FsRoot.Platform.Unavailable -> R.drawable.ic_server_unknown
            FsRoot.Platform.Unknown -> R.drawable.ic_server_unknown
        }
    }

    private fun navigateToStorage() {
        navigator.navigate(MainNavigationArgs.landing())
    }

    /**
     * Offline roots get the Unavailable platform without detection, and their comment shows when
     * they were last seen.
     */
    private fun List<FsRoot>.toRootItems(): List<RootItem> {
        return map { root ->
            val platform = if (root.offline) FsRoot.Platform.Unavailable else connectionsManager.detectPlatform(root.comment)
            val icon = iconForPlatform(platform)
            val commentText: UiText = if (root.offline) {
                PlainUiText(app.getString(R.string.offline_since, root.lastSeenDatetime))
            } else {
                ResourceUiText(R.string.online)
            }
            RootItem(PlainUiText(root.url.rootName), icon, commentText, root, platform)
        }.filter {
            // Drops shared folders that are offline or whose comment contains "[INACTIVE]" in any
            // letter case.
            !(it.platform == FsRoot.Platform.SharedFolder &&
                    (it.root.offline || it.root.comment.contains("[INACTIVE]", true)))
        }.filter {
            // Drops offline roots last seen more than a week ago.
            !(it.root.offline && it.root.lastSeenLongerThanWeekAgo)
        }.sortedBy { it.root.url.rootName }.sortedBy { it.root.offline }
    }

    /**
     * Logout finishes before the landing screen is shown.
     */
    private fun onBasicAuthError() {
        launch {
            logoutPerformer.logout()
            navigator.navigate(MainNavigationArgs.landing())
        }
    }

    /**
     * Wraps the request through createReference so the auth screen can act on it; the result comes
     * back via onAuthRequestResult.
     */
    private fun handleAuthRequest(authRequest: AuthRequest) {
        val authReference = createReference(authRequest)
        navigator.navigate(MainNavigationArgs.forRequest(authReference))
    }

    private fun handleLoadError(error: Throwable) {
        // Only connectivity-type SibErrorInfo gets the network_error text; any other error shows
        // its own message, or "Unknown error" when it has none.
        val message = (error as? SibErrorInfo)?.takeIf {
            it.haveOneOfSibErrorType(SibErrorInfo.SibErrorType.CONNECTIVITY)
        }?.let {
            app.getString(R.string.network_error, it.message)
        } ?: error.message ?: "Unknown error"
        val dialogRequest = ToastAction(PlainUiText(message))
        _events.value = dialogRequest
        logger.w("MVM", "Error on fetching remote roots", error)
    }

    fun onAddGsConnectAccountClick() {
        doCustomAuthOfGsConnectAccount()
    }

    /**
     * The extra marks the intent as handled, so the same intent delivered again does not select
     * its URIs a second time.
     */
    fun onReceivedIntent(intent: Intent?) {
        intent ?: return
        if (intent.hasExtra(RECEIVING_HANDLED_EXTRA)) {
            return
        }
        // An intent without extractable URIs returns before the marker is set, so it stays
        // unmarked.
        val uris = fileSharer.extractUris(intent) ?: return
        intent.putExtra(RECEIVING_HANDLED_EXTRA, true)
        fileClipboard.selectUris(uris)
        // Logged out, reloadInfo builds the sidebar from the clipboard task type, so it must run
        // after the selection changes.
        if (!userAccountStorage.isLoggedIn()) {
            reloadInfo()
        }
    }

    fun navigateToSettings() {
        navigator.navigate(MainNavigationArgs.settings())
    }

    fun onResume() {
        launch {
            // Reloads on resume only when the roots loader reports that a refresh is due.
            if (connectionsManager.isRefreshDue()) {
                reloadInfo()
            }
        }
    }

    /**
     * Acts as a toggle: with an account present it removes it, clears the remote roots at once and
     * reloads; with no account it opens the basic auth screen.
     */
    fun onShowGoodSyncDevicesClick() {
        launch {
            if (isGoodSyncAccountPresent()) {
                fsAccountsManager.removeAccount(OperationProgress())
                _remoteRoots.postValue(emptyList())
                reloadInfo()
            } else {
                navigator.navigate(MainNavigationArgs.gsConnectBasicAuth())
            }
        }
    }

    /**
     * Flips the preference and reloads, because both root loads read this preference.
     */
    fun toggleGoodSyncDevicesShown() {
        val showServers = !preferences.showOfflineServers
        _goodSyncDevicesShown.value = showServers
        preferences.showOfflineServers = showServers
        reloadInfo()
    }

    /**
     * MyDeviceItem and RemoteDeviceItem are matched by equality with their instances, and a
     * RootItem opens the browser at its root with no start file; any other item is ignored.
     */
    override fun setItem(device: SidebarItem) {
        when {
            device == MyDeviceItem.instance -> navigator.navigate(MainNavigationArgs.partitions())
            device == RemoteDeviceItem.instance -> navigateToStorage()
            device is RootItem -> {
                val rootUrl = device.root.url
                val sambaRoot = FileBrowserRoot(rootUrl, null, true, false)
                navigator.navigate(MainNavigationArgs.fileBrowser(sambaRoot))
            }
        }
    }

    /**
     * The clipboard is reset for every task type, but only the two selection tasks also change
     * navigation.
     */
    override fun cancelTask(type: FileTask.Type) {
        fileClipboard.reset()
        if (type == FileTask.Type.SelectFolder) {
            navigator.close()
        } else if (type == FileTask.Type.SelectFile) {
            navigator.navigateUp()
        }
    }

    override fun getImageLoader(): ImageLoader = imageLoader

    override fun forwardEvent(event: UiAction) {
        _events.value = event
    }

    override fun getViewType(): FileBrowser.ViewType {
        return preferences.fileBrowserViewType
    }

    companion object {
        private const val RECEIVING_HANDLED_EXTRA = "RECEIVING_HANDLED_EXTRA"
    }

    private class GoodSyncServersFetchingException(message: String,
                                                  throwable: Throwable) : Exception(message, throwable)

    override fun onFileActionClick(type: FileTask.Type, file: FsFile?) {
        // no-op
    }

    fun reload() {
        reloadInfo()
    }

    /**
     * Basic auth requests log the user out, custom and OTP requests open the auth screen, and any
     * other type throws IllegalArgumentException.
     */
    override fun requestAuth(authRequest: AuthRequest) {
        when (authRequest) {
            is UserAccountBasicAuthRequest,
            is FsAccountBasicAuthRequest -> onBasicAuthError()
            is UserAccountCustomAuthRequest,
            is OtpRequest -> handleAuthRequest(authRequest)
            else -> throw IllegalArgumentException("Illegal auth request: $authRequest")
        }
    }

    /**
     * Null or finished requests are ignored, and an OTP request that needs no input falls through
     * every branch and does nothing.
     */
    fun onAuthRequestResult(authRequest: AuthRequest?) {
        authRequest ?: return
        if (authRequest.isDone()) {
            return
        }
        when {
            authRequest is OtpRequest && authRequest.isInputRequired() -> {
                handleAuthRequest(authRequest)
            }
            authRequest is UserAccountCustomAuthRequest -> {
                handleAuthRequest(authRequest)
            }
            authRequest is FsAccountBasicAuthRequest -> {
                onBasicAuthError()
            }
            // Passes the remaining non-OTP requests to requestAuth, which logs out on
            // UserAccountBasicAuthRequest and throws on unknown types.
            authRequest !is OtpRequest -> {
                requestAuth(authRequest)
            }
        }
    }

    fun onBackPressed(): Boolean {
        // Returns true only after it has closed the server presenter and reset the clipboard;
        // otherwise it shows the exit hint and returns false.
        return if (throttlingAction.isForbidden()) {
            serverPresenter.onAppClose()
            fileClipboard.reset()
            true
        } else {
            _events.value = ToastAction(ResourceUiText(R.string.exit_confirm), 0)
            false
        }
    }

    fun onBookmarkClick(item: Bookmark) {
        launch {
            // A null URL means the bookmark could not be resolved, which shows a toast instead of
            // navigating.
            val url = connectionsManager.resolveFsUrl(item.documentId, item.accountId)
            if (url == null) {
                val dialogRequest = ToastAction(ResourceUiText(R.string.folder_is_not_accessible))
                _events.postValue(dialogRequest)
            } else {
                // Builds the bookmarked folder from its path so the browser opens at that folder
                // rather than at the root.
                val file = FsFile.fromPath(url.path, url.rootFsUrl)
                val root = FileBrowserRoot(url.rootFsUrl, file, true, false)
                navigator.navigate(MainNavigationArgs.fileBrowser(root))
            }
        }
    }

    /**
     * The bookmark is removed only if the positive button is pressed, and that removal runs in a
     * launched coroutine.
     */
    fun onBookmarkLongClick(bookmark: Bookmark) {
        val dialogBuilder = { builder: AlertDialog.Builder ->
            builder.setMessage(R.string.remove_bookmark_dialog_message)
                    .setPositiveButton(R.string.remove) { _, _ ->
                        onRemoveBookmarkConfirmed(bookmark)
                    }.setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }
        }
        _events.value = DialogAction(dialogBuilder)
    }
}
