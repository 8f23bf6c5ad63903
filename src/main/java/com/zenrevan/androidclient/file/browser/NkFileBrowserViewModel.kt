/*
 * Runs one file browser screen on top of ImageBrowserViewModel and serves as host for the
 * permissions, partitions, file opening, preferences bar and action bar presenters. Screen state
 * lives in LiveData fields for the top bar, preferences bar, bottom action bar, bottom bar
 * enablement, current task progress and the downloads flag. updateBars re-posts all four bar
 * states whenever the folder, the selection, the task list or a preference changes. User actions
 * become navigator destinations or UI events, such as dialog builders and activity intents, sent
 * through postEffect. Construction subscribes to file tasks, restores the folder and fills the
 * bars, and onCleared unsubscribes again.
 */
package com.zenrevan.androidclient.file.browser

import javax.inject.Inject
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import api.RemoteApi
import app.browser.ImageBrowserViewModel
import com.evvitia.filesystems.file.browser.BottomActionBarState
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.ErrorViewState
import com.evvitia.filesystems.file.browser.ListState
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import app.events.UiAction
import com.evvitia.filesystems.file.cache.FileCacher
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.audio.NkAudioPlayerActivity
import com.zenrevan.androidclient.audio.NkAudioPlayerViewModel
import com.zenrevan.androidclient.credential.LogoutPerformer
import com.zenrevan.androidclient.file.browser.bottom.FileActionBottomBar
import com.zenrevan.androidclient.file.browser.prefs.FileBrowserPrefsActions
import com.zenrevan.androidclient.file.browser.prefs.FileBrowserPrefsBar
import com.zenrevan.androidclient.file.browser.top.FileBrowserTopBar
import com.zenrevan.androidclient.file.operations.tasks.NoklFileTasksService
import com.zenrevan.androidclient.file.provider.NoklFileProvider
import com.zenrevan.androidclient.file.provider.NoklFileProviderService
import com.zenrevan.androidclient.gallery.NkImageViewerActivity
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.main.bookmarks.BookmarksRepository
import com.zenrevan.androidclient.readers.text.NkTextViewerActivity
import com.zenrevan.androidclient.video.NkVideoPlayerActivity
import com.evvitia.filesystems.file.browser.FileBrowser.SortType
import com.evvitia.filesystems.file.browser.FileBrowser.TypeFilter
import com.evvitia.filesystems.file.browser.FileBrowser.ViewType
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.opening.FileOpeningPresenter
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.evvitia.filesystems.file.operations.tasks.CopyFileTask
import com.evvitia.filesystems.file.operations.tasks.CopyMoveFileTask
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection
import com.evvitia.filesystems.file.operations.tasks.taskType
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.partitions.PartitionsPresenter
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.user.auth.FsAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.FsAccountCustomAuthRequest
import com.evvitia.filesystems.user.auth.OtpRequest
import com.evvitia.filesystems.user.auth.UserAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.UserAccountCustomAuthRequest
import com.evvitia.filesystems.util.android.permissions.AppPermissionsPresenter
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.async.ensureNotCancelled
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.lifecycle.withLeadingSeparator
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.navigation.ReferenceArgument
import com.evvitia.filesystems.util.ui.ResourceUiText as ResUiText
import com.evvitia.filesystems.util.ui.PlainUiText as StringUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.lib_util.SibErrorInfo
import com.evvitia.viewers.image.loader.ImageLoader
import com.evvitia.viewers.image.screen.ImageViewerPresenter
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import com.evvitia.viewers.media.Playback
import com.evvitia.viewers.media.video.VideoPlayerPresenter
import app.events.DialogAction as DialogEvent
import app.events.ThemeColors as FileUtil
import app.events.UiAction as UiEvent
import com.zenrevan.androidclient.R as CommonR
import app.connections.RootsLoader
import filetasks.CurrentTaskState
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import folders.AppFolders
import app.history.HistoryRepository
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.sync.Semaphore
import app.navigation.NavigationChannel as FileBrowserNavigator
import com.evvitia.filesystems.util.android.network.NetworkManager
import com.evvitia.filesystems.util.android.permissions.PermissionsManager as PermissionsManager2
import presenter.BrowserPresenter
import com.zenrevan.androidclient.R
import app.snackbar.FileActionMenuMap as FsFileMimeIconProvider
import sharing.FileSharer
import uris.UriProvider

/**
 * The constructor parameters are plain parameters rather than properties, so methods cannot see
 * them. That is why the class copies the ones it needs into the private "2" fields below.
 * preferences is handed to the base class twice, once for each of two constructor slots.
 */
class NkFileBrowserViewModel @Inject constructor(
    app: Application,
    ssh: SavedStateHandle,
    fileTasksManager: FileTasksManager,
    appFolders: AppFolders,
    permissionsManager: PermissionsManager2,
    partitionsManager: PartitionsManager,
    logger: AppLogger,
    userAccountStorage: UserAccountStorage,
    fileClipboard: FileTaskSelection,
    preferences: NoklPreferences,
    vibrator: Vibrator,
    operationsApi: RemoteApi,
    fileCacher: FileCacher,
    imageLoader: ImageLoader,
    bookmarksRepository: BookmarksRepository,
    historyStorage: HistoryRepository,
    audioPlayer: FsAudioPlayer,
    logoutPerformer: LogoutPerformer,
    uriProvider: UriProvider,
    connectionsManager: RootsLoader,
    fileSharer: FileSharer,
    networkManager: NetworkManager
) :

    ImageBrowserViewModel(
        fileClipboard,
        app,
        logger,
        fileTasksManager,
        appFolders,
        uriProvider,
        fileCacher,
        fileSharer,
        vibrator,
        permissionsManager,
        networkManager,
        createBrowserFor(ssh).root,
        ssh,
        userAccountStorage,
        operationsApi,
        preferences,
        preferences,
        imageLoader
    ),
    AppPermissionsPresenter.View,
    PartitionsPresenter.PartitionsView,
    FileOpeningPresenter.FileOpeningHost,
    FileBrowserPrefsActions, FileActionBottomBar.FileActionPresenter,
    BrowserPresenter {

    /**
     * Holds the companion helper used while the superclass constructor runs, before any instance
     * field of this class exists.
     */
    companion object {
        /**
         * Reads the navigation arguments from the SavedStateHandle so the base class can be given
         * the screen's browser root. It has to be static, because an instance method could not be
         * called inside the superclass call.
         */
        private fun createBrowserFor(ssh: SavedStateHandle): NkFileBrowserFragmentArgs =
            NkFileBrowserFragmentArgs.fromSavedStateHandle(ssh)
    }

    /**
     * Copies of constructor parameters, kept so that methods can use them. Each must be declared
     * before any initializer or init code that reads it, because Kotlin initializes properties in
     * textual order.
     */
    private val application = app
    private val appFolders2 = appFolders
    private val partitionsManager2 = partitionsManager
    private val fileClipboard2 = fileClipboard
    private val preferences2 = preferences
    private val operationsApi2 = operationsApi
    private val imageLoader2 = imageLoader
    private val bookmarksRepository2 = bookmarksRepository
    private val historyStorage2 = historyStorage
    private val audioPlayer2 = audioPlayer
    private val logoutPerformer2 = logoutPerformer
    private val connectionsManager2 = connectionsManager

    /**
     * Set from browserRoot().isInDownloads in updateDownloadsState. The timeout retry action of
     * createDefaultErrorViewState also forces it to true.
     */
    private val inDownloadsData = MutableLiveData<Boolean>()
    val inDownloads = inDownloadsData.toMutable()

    /**
     * Bottom action bar state, written only through setBottomActionBarState. It is read through
     * observeBottomActionBarState and the state override.
     */
    private val browserStateData = MutableLiveData<BottomActionBarState>()
    private val browserState: LiveData<BottomActionBarState> get() = browserStateData

    /**
     * Null means no task is shown. onCurrentTaskChanged posts null whenever it is not given both a
     * task and a file.
     */
    private val taskProgressData = MutableLiveData<CurrentTaskState?>()
    val taskProgress: LiveData<CurrentTaskState?> get() = taskProgressData

    private val topBarData = MutableLiveData<FileBrowserTopBar.State>()
    val topBar: LiveData<FileBrowserTopBar.State> get() = topBarData

    private val prefsBarData = MutableLiveData<FileBrowserPrefsBar.State>()
    private val prefsBar: LiveData<FileBrowserPrefsBar.State> get() = prefsBarData

    /**
     * True when the bottom bar may be used. updateBottomBarEnabled recomputes it from the
     * selection mode, audio playback and taskRunning.
     */
    private val bottomBarData = MutableLiveData<Boolean>()
    private val bottomBar: LiveData<Boolean> get() = bottomBarData

    private val navigator = FileBrowserNavigator()

    /**
     * Written by onCurrentTaskChanged and read by updateBottomBarEnabled. Both can run inside
     * launchTask blocks, so the flag is volatile to make each write visible to the other thread.
     */
    @Volatile
    private var taskRunning = false

    // Limits how many folders are counted at the same time
    private val semaphore = Semaphore(2)

    /**
     * Must stay above partitionsPresenter. That initializer calls
     * provideAppPermissionsPresenter(), which returns this field, and the field would still be
     * null if the order were reversed.
     */
    private val permissionsPresenter: AppPermissionsPresenter =
        AppPermissionsPresenter(this, permissionsManager, logger)
    private val partitionsPresenter: PartitionsPresenter =
        PartitionsPresenter(
            this,
            partitionsManager,
            permissionsManager,
            provideAppPermissionsPresenter(),
            app,
            logger
        )
    /**
     * Exposed through the openingPresenter override.
     */
    private val fileOpeningPresenter: FileOpeningPresenter =
        FileOpeningPresenter(
            this,
            app,
            logger
        )

    /**
     * Runs during construction, before layoutModeData further down is initialized. Nothing reached
     * from initialize() may post to layoutModeData.
     */
    init {
        initialize()
    }

    /**
     * Writes the history entry inside launchTask, so the caller goes on to open the file without
     * waiting for the repository.
     */
    private fun addFileToHistory(file: FsFile) {
        launchTask {
            historyStorage2.addHistoryEntry(file)
        }
    }

    /**
     * Reports whether the current folder lies inside the app's root folder, or returns true at
     * once when unrestricted browsing is on. It returns false when the root cannot be mapped to a
     * URL, when no folder is open, when the folder has no URL, or when the folder sits on another
     * root. The path test is done on separator boundaries: with a root of "/data/x", "/data/x" and
     * "/data/x/a" match, but "/data/xy" does not, because the prefix used is "/data/x/".
     */
    private fun isWithinBrowseRoot(): Boolean {
        if (preferences2.unrestrictedBrowsing) {
            return true
        }

        val browseRoot = appFolders2.rootFolderPath()
        val browseRootUrl = partitionsManager2.toFsUrl(browseRoot)
            ?: return false

        val currentFolder = currentFolder() ?: return false
        val currentFolderUrl = currentFolder.url ?: return false

        if (rootUrl() != browseRootUrl.rootFsUrl) {
            return false
        }

        val currentPath = currentFolderUrl.path.withLeadingSeparator()
        val rootPath = browseRootUrl.path.withLeadingSeparator()
        val rootPrefix = if (rootPath.endsWith("/")) rootPath else "$rootPath/"
        return currentPath == rootPath || currentPath.startsWith(rootPrefix)
    }

    /**
     * Sizes are passed through FileUtil.formatFileSize with the flag set to true, the same call
     * onCurrentTaskChanged uses for byte counts.
     */
    private fun formatFileSize(file: FsFile): String {
        return FileUtil.formatFileSize(application, file.sizeBytes, true)
    }

    /**
     * A basic-auth failure cannot be answered with a prompt here. Inside launchTask the user is
     * logged out first, and only then is the logout destination navigated to, so the next screen
     * starts with no stored session.
     */
    private fun onBasicAuthError() {

        launchTask {
            this@NkFileBrowserViewModel.logoutPerformer2.logout()
            getNavigator().navigate(NkFileBrowserFragmentDirections.actionLogout())
        }
    }

    /**
     * Wraps the request in a reference argument, because the auth destination takes a
     * ReferenceArgument rather than the request itself.
     */
    private fun showSelectNameDialogFor(request: AuthRequest) {
        val args: ReferenceArgument = createReference(request)
        navigator.navigate(NkFileBrowserFragmentDirections.actionAuth(args))
    }

    /**
     * The bar is re-posted first, and then the page is refreshed so the new sort order or filter
     * is applied to the listing.
     */
    override fun refreshPrefs() {
        updatePrefsBar()
        refreshPage()
    }

    /**
     * Runs in launchTask and does nothing while no folder is open. When the state offers any
     * action, the current task display is cleared first, which also re-enables the bottom bar if
     * nothing else blocks it. For ToggleBookmark, only the first selected file is checked against
     * the bookmarks. With no selection the lookup uses an empty URL.
     */
    private fun updateBottomActionBarState() {
        launchTask {
            if (currentFolder() == null) return@launchTask

            var actionBarState = createBottomActionBarState(isWithinBrowseRoot())

            if (actionBarState.actions.isNotEmpty()) {
                this@NkFileBrowserViewModel.onCurrentTaskChanged(null, null)
            }

            if (actionBarState.actions.contains(FileTask.Type.ToggleBookmark)) {
                val file = this@NkFileBrowserViewModel.selectedFiles().firstOrNull()
                val isBookmarked = this@NkFileBrowserViewModel.bookmarksRepository2.isBookmarked(
                    file?.url?.fullUrl ?: ""
                )
                if (isBookmarked) {
                    actionBarState = actionBarState.copy(isBookmarked = true)
                }
            }

            setBottomActionBarState(actionBarState)
        }
    }

    /**
     * Example: while any file is selected, or audio is playing, or a task is shown, the value is
     * false, and it becomes true only when all three are off. postValue lets this be called off
     * the main thread, and only the last of several quick posts reaches observers.
     */
    private fun updateBottomBarEnabled() {
        val enabled = !isSelectionMode() && !audioPlayer2.isPlaying() && !taskRunning
        bottomBarData.postValue(enabled)
    }

    /**
     * Builds the preferences bar entirely from the stored preferences: sort label, ascending flag,
     * arrow icon, view-type icon, and a filter label that is null for TypeFilter.None. The arrow
     * points up exactly when the sort is not reversed, matching the flag passed as the second
     * state argument.
     */
    private fun updatePrefsBar() {
        val sortText = when (preferences2.fileBrowserSortType) {
            SortType.Name -> R.string.name
            SortType.ModificationTime -> R.string.mod_time
            SortType.Size -> R.string.size
            SortType.Extension -> R.string.extension
        }

        val sortIcon = if (!preferences2.fileBrowserSortReversed) {
            R.drawable.ic_arrow_up
        } else {
            R.drawable.ic_arrow_down
        }

        val viewTypeIcon = if (preferences2.fileBrowserViewType == ViewType.Grid) {
            R.drawable.ic_grid_view
        } else {
            R.drawable.ic_list_view
        }

        val typeFilterTextRes = when (preferences2.fileBrowserTypeFilter) {
            TypeFilter.Image -> R.string.images_only
            TypeFilter.Audio -> R.string.audio_only
            TypeFilter.Video -> R.string.video_only
            TypeFilter.Document -> R.string.documents_only
            TypeFilter.None -> null
        }

        val typeTitle = typeFilterTextRes?.let { ResUiText(it) }

        val prefsState = FileBrowserPrefsBar.State(
            ResUiText(sortText),
            !preferences2.fileBrowserSortReversed,
            sortIcon,
            viewTypeIcon,
            typeTitle
        )
        prefsBarData.postValue(prefsState)
    }

    /**
     * Saves the new sort type and then calls refreshPrefs inside the same launchTask, so the
     * refresh always sees the stored value.
     */
    private fun updateSortType(s: SortType) {
        launchTask {
            this@NkFileBrowserViewModel.preferences2.fileBrowserSortType = s
            this@NkFileBrowserViewModel.refreshPrefs()
        }
    }

    /**
     * Computes the whole top bar from the current folder, the selection and the clipboard. Folder
     * actions are looked up only inside the browse root; outside it the list is empty and no paste
     * or cancel control is offered.
     */
    private fun updateTopBar() {
        val parent = currentFolder()
        val withinBrowseRoot = isWithinBrowseRoot()

        val actions = parent
            ?.takeIf { withinBrowseRoot }
            ?.let {
                transferTypesFor(it, isSelectionMode())
            }
            ?: emptyList()

        val pasteVisible = actions.contains(FileTask.Type.CreateFolder)
        val pasteEnabled = actions.contains(FileTask.Type.Paste)
        val cancelVisible = actions.contains(FileTask.Type.Paste)

        // The cancel flag in the state is set whenever the clipboard holds a task type and Paste
        // is offered. Its text is empty for any type other than Copy or Move.
        val cancelTaskType = if (cancelVisible) {
            fileClipboard2.taskType
        } else {
            null
        }

        val cancelText = cancelTaskType?.let {
            when (it) {
                FileTask.Type.Copy -> R.string.cancel_copy
                FileTask.Type.Move -> R.string.cancel_cut
                else -> null
            }
        }?.let {
            application.getString(it)
        } ?: ""

        val selectedItemsCount = selectedFiles().size

        // Roots with an empty name fall back to their account name, so the later title fallbacks
        // never show an empty string because of the root.
        var rootName = rootUrl().rootName
        if (rootName.isEmpty()) {
            rootName = rootUrl().accountName
        }
        var title = parent?.displayName ?: ""
        var subtitle = ""
        val rootLayoutVisible: Boolean
        val backButtonVisible: Boolean

        // Three cases follow. At the first folder, when the root forbids going higher, the root
        // layout shows and there is no back button. Otherwise, inside a non-empty path or on an
        // account-based file system, a selection of 3 titles the bar with the items_count text for
        // "3" and leaves the subtitle empty. Without a selection the title is the folder name, or
        // the root name if that is empty, and the subtitle is the account or root name. Anywhere
        // else the root name is the title.
        if (!browserRoot().canNavigateUpperThanFirstFolder
            && parent?.url?.fullUrl == browserRoot().firstFolderToBrowse?.url?.fullUrl
        ) {
            // The first folder is the top of the browser
            rootLayoutVisible = true
            backButtonVisible = false
        } else if (parent?.url?.path.isNullOrEmpty().not() || rootUrl().fsType.isAccountBased) {
            if (selectedItemsCount > 0) {
                title = application.getString(R.string.items_count, selectedItemsCount.toString())
            } else if (title.isEmpty()) {
                title = rootName
            }

            subtitle = if (selectedItemsCount > 0) {
                ""
            } else if (rootUrl().fsType.isAccountBased) {
                rootUrl().accountName
            } else {
                rootName
            }
            rootLayoutVisible = false
            backButtonVisible = true
        } else {
            title = rootName
            rootLayoutVisible = false
            backButtonVisible = true
        }

        val state = FileBrowserTopBar.State(
            title,
            subtitle,
            rootLayoutVisible,
            isSelectionMode(),
            backButtonVisible,
            pasteVisible,
            cancelTaskType != null,
            cancelText,
            pasteEnabled
        )
        topBarData.postValue(state)
    }

    /**
     * Like updateSortType, it saves the filter before refreshing, within one launchTask.
     */
    private fun updateTypeFilter(filter: TypeFilter) {
        launchTask {
            preferences2.fileBrowserTypeFilter = filter
            refreshPrefs()
        }
    }

    /**
     * Posts the root's isInDownloads flag, so observers see whether this screen's root is the
     * downloads location.
     */
    fun updateDownloadsState() {
        inDownloadsData.postValue(browserRoot().isInDownloads)
    }

    fun observeBottomActionBarState(): LiveData<BottomActionBarState> {
        return browserState
    }

    fun showSearch() {
        notImplemented()
    }

    /**
     * Called while a file is being opened, so every file opened this way is recorded in history.
     */
    override fun onFileOpening(file: FsFile) {
        addFileToHistory(file)
    }

    /**
     * Pops the back stack to the main destination. The true argument is passed to backTo along
     * with it.
     */
    override fun exitScreen() {
        navigator.backTo(R.id.nfMain, true)
    }

    /**
     * The lambda runs later on the builder the UI creates for the DialogEvent, so the view model
     * never holds a dialog. Example: if the list's second entry is picked, which is 1, then OK
     * stores TypeFilter.values()[2]. OK with the selection unchanged does nothing, and Clear
     * filters always stores None.
     */
    override fun onFilterTypeButtonClick() {
        val dialogBuilder = { builder: AlertDialog.Builder ->
            builder.setTitle(R.string.show_only)
            // The filter list has no entry for TypeFilter.None, hence the shift by one
            val currentIndex = preferences2.fileBrowserTypeFilter.ordinal - 1
            var selectedIndex = currentIndex
            builder.setSingleChoiceItems(R.array.filter_modes, currentIndex) { _, which ->
                selectedIndex = which
            }
            builder.setPositiveButton(CommonR.string.ok) { _, _ ->
                if (selectedIndex != currentIndex) {
                    updateTypeFilter(TypeFilter.values()[selectedIndex + 1])
                }
            }
            builder.setNegativeButton(R.string.clear_filters) { _, _ ->
                updateTypeFilter(TypeFilter.None)
            }
        }
        sendEvent(DialogEvent(dialogBuilder))
    }

    /**
     * Flips the reversed flag: ascending becomes descending and the reverse.
     */
    override fun onSortOrderClick() {
        launchTask {
            this@NkFileBrowserViewModel.preferences2.fileBrowserSortReversed = !this@NkFileBrowserViewModel.preferences2.fileBrowserSortReversed
            this@NkFileBrowserViewModel.refreshPrefs()
        }
    }

    /**
     * Suspends for one of the two semaphore permits before the try block, so a caller cancelled
     * while waiting never takes a permit it would have to return. Once the permit is held,
     * cancellation is checked before the API call, and finally returns the permit on success, on
     * error and on cancellation alike. A count of -1 yields an empty string, and any other count
     * yields the items_count text, for example 12 gives the text for "12".
     */
    suspend fun countItemsInFolder(folder: FsFile, progress: OperationProgress): String {
        semaphore.acquire()
        return try {
            ensureNotCancelled(coroutineContext)
            val itemsCount = operationsApi2.countItems(folder.url, progress)
            if (itemsCount != -1L) {
                application.getString(R.string.items_count, itemsCount.toString())
            } else ""
        } finally {
            semaphore.release()
        }
    }

    /**
     * The current listing is stored in the player's static pendingQueue before the intent is sent,
     * so the player can read the queue when it starts. SINGLE_TOP reuses a player activity already
     * at the top. The file is passed as the intent data, the first element of the pair
     * resolveFileUri returns.
     */
    override fun openAudioFile(audioFile: FsFile) {

        NkAudioPlayerViewModel.pendingQueue = getFileSource()

        val intent = Intent(application, NkAudioPlayerActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            data = resolveFileUri(audioFile.url).first
        }
        sendEvent(StartIntent(intent))
    }

    override val notificationsMessage: String get() {
        return application.getString(R.string.notifications_permission_reason)
    }

    /**
     * The file action sheet receives the file, the home folder properties and the browse-root
     * flag.
     */
    override fun showFileActions(file: FsFile) {
        val withinBrowseRoot = isWithinBrowseRoot()
        navigator.navigate(NkFileBrowserFragmentDirections.actionShowFileActions(file, homeFolderProperties, withinBrowseRoot))
    }

    fun onSearchClosed() {
        resetSearch()
    }

    /**
     * As with audio, the listing is placed in a static field of the image viewer presenter before
     * the viewer starts, so the viewer can page through it.
     */
    override fun openImageFile(imageFile: FsFile) {
        ImageViewerPresenter.cachedImages = getFileSource()

        val intent = Intent(application, NkImageViewerActivity::class.java).apply {
            data = resolveFileUri(imageFile.url).first
        }
        sendEvent(StartIntent(intent))
    }

    /**
     * Only a SibErrorInfo timeout gets a custom error view, whose button asks the roots loader to
     * refresh and posts inDownloads as true. For every other error null is returned.
     */
    override fun createDefaultErrorViewState(error: Throwable): ErrorViewState? {
        if (error is SibErrorInfo && error.sibErrorType == SibErrorInfo.SibErrorType.TIME_OUT) {
            return ErrorViewState(
                StringUiText("Connection to the device timed out"),
                ResUiText(R.string.browse_devices)
            ) {
                this@NkFileBrowserViewModel.connectionsManager2.requestRefresh()
                this@NkFileBrowserViewModel.inDownloadsData.postValue(true)
            }
        }
        return null
    }

    /**
     * The root is opened through a MainActivity intent instead of in-screen navigation. The
     * StartIntent is sent with 0 as its second argument.
     */
    override fun navigateToRoot(root: FileBrowserRoot) {
        val context = application
        val intent = MainActivity.createIntent(context, root)
        this@NkFileBrowserViewModel.sendEvent(StartIntent(intent, 0))
    }

    /**
     * Toggles between grid and list, updates the preferences bar icon, and posts layoutModeData so
     * the list can rebuild its layout.
     */
    override fun onViewTypeClick() {
        val viewType = this@NkFileBrowserViewModel.preferences2.fileBrowserViewType
        val newType = if (viewType == ViewType.Grid) ViewType.List else ViewType.Grid
        this@NkFileBrowserViewModel.preferences2.fileBrowserViewType = newType
        this@NkFileBrowserViewModel.updatePrefsBar()
        this@NkFileBrowserViewModel.onViewTypeChanged()
    }

    override fun showSelectNameDialog(action: SelectNameAction) {
        val name = NkFileBrowserFragmentDirections.actionSelectName(action)
        navigator.navigate(name)
    }

    /**
     * Navigates with the file's URL only, not the file itself, so the destination locates the file
     * from its URL.
     */
    fun showFileLocation(file: FsFile) {
        val fileUrl = file.url
        navigator.navigate(NkFileBrowserFragmentDirections.actionShowFileLocation(fileUrl))
    }

    protected fun notImplemented(): Nothing = throw UnsupportedOperationException("Not implemented yet")

    /**
     * Stores the listing as the video player's playlist in a static field before the activity
     * starts, as for audio and images.
     */
    override fun openVideoFile(videoFile: FsFile) {
        VideoPlayerPresenter.playlistHolder = getFileSource()

        val intent = Intent(application, NkVideoPlayerActivity::class.java).apply {
            data = resolveFileUri(videoFile.url).first
        }
        sendEvent(StartIntent(intent))
    }

    fun observeBottomBarEnabled(): LiveData<Boolean> {
        return bottomBar
    }

    override val batteryOptimizationsMessage: String get() {
        return ""
    }

    /**
     * Unlike the filter dialog, a choice takes effect at once and closes the dialog. Tapping the
     * entry that is already checked neither stores anything nor dismisses. The list position is
     * used directly as the SortType ordinal.
     */
    override fun onSortTypeClick() {
        val dialogBuilder = { builder: AlertDialog.Builder ->
            builder.setTitle(R.string.sort_files)
            val currentIndex = preferences2.fileBrowserSortType.ordinal
            builder.setSingleChoiceItems(R.array.sort_modes, currentIndex) { dialog, which ->
                if (which != currentIndex) {
                    updateSortType(SortType.values()[which])
                    dialog.dismiss()
                }
            }
        }
        sendEvent(DialogEvent(dialogBuilder))
    }

    /**
     * Requires an open folder: the !! throws when currentFolder is null. The new folder's name is
     * asked for against the current folder's URL.
     */
    override fun createNewFolder() {
        val file = currentFolder()!!
        val directory = file.url
        val action = SelectNameAction.CreateFolder(directory)
        navigator.navigate(NkFileBrowserFragmentDirections.actionSelectName(action))
    }

    fun postEvent(event: UiEvent) {
        sendEvent(event)
    }

    fun getAudioPlayer() = audioPlayer2
    fun observeInDownloads() = inDownloads


    fun observeTaskProgress() = taskProgress

    fun getNavigator() = navigator

    fun resetSearch() {
    }

    override fun partitionsPresenter(): PartitionsPresenter {
        return partitionsPresenter
    }

    override fun renameFile(file: FsFile) {
        val name: SelectNameAction = SelectNameAction.RenameFile(file)
        navigator.navigate(NkFileBrowserFragmentDirections.actionSelectName(name))
    }

    fun observeTopBar() = topBar

    fun openTextFile(intent: Intent) {
        intent.setClass(this@NkFileBrowserViewModel.application, NkTextViewerActivity::class.java)
        this@NkFileBrowserViewModel.sendEvent(StartIntent(intent))
    }

    fun provideAppPermissionsPresenter(): AppPermissionsPresenter {
        return permissionsPresenter
    }

    /**
     * Brings up the player without data, so playback continues with whatever the player already
     * holds. SINGLE_TOP avoids stacking a second player on top of a running one.
     */
    fun openAudioPlayer() {
        val intent = Intent(application, NkAudioPlayerActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        sendEvent(StartIntent(intent))
    }

    override fun getPrefsLiveData(): LiveData<*> {
        return prefsBar
    }

    /**
     * Playback is part of the bottom bar condition, so the bar state is re-evaluated right after
     * stopping.
     */
    fun closeAudioPlayer() {
        audioPlayer2.stopPlayback()
        updateBottomBarEnabled()
    }

    /**
     * Starts the file provider service with the file's real name.
     */
    override fun showFileStreaming(file: FsFile) {
        NoklFileProviderService.start(application, file.realName)
    }

    override fun getImageLoader(): ImageLoader {
        return imageLoader2
    }

    override fun installApk(apkUri: Uri, apkName: String, mimeType: String?): Boolean {
        return false
    }

    /**
     * The folder is reloaded in launchTask, because granted or revoked permissions can change
     * which entries are visible.
     */
    override fun onPermissionsChanged() {
        launchTask {
            reload()
        }
    }

    /**
     * Receiving runs in launchTask under the name the user picked.
     */
    fun onFileNameToReceiveSelected(selectedName: String) {
        launchTask {
            receiveFileAs(selectedName)
        }
    }

    override fun getViewType(): ViewType {
        return preferences2.fileBrowserViewType
    }

    fun showMenu() {
        navigator.navigate(NkFileBrowserFragmentDirections.actionShowMenu())
    }

    override fun prepareLoad(progress: OperationProgress) {
    }

    fun onCancelTransferClick() {
        cancelTransfer()
    }

    fun onSelectionClose() {
        clearSelection()
    }

    /**
     * With an explicit type that type is used, otherwise the stored sort type. Sorted by
     * modification time, every entry shows its formatted time. Otherwise files and file links show
     * their size, and folders get an empty string.
     */
    fun getItemInfo(file: FsFile, type: SortType?): String {
        val sortBy = type ?: this@NkFileBrowserViewModel.preferences2.fileBrowserSortType
        return if (sortBy == SortType.ModificationTime) {
            FileUtil.formatModificationTime(file.modificationTimeSecs, application)
        } else if (file.isFileOrFileLink) {
            formatFileSize(file)
        } else ""
    }

    fun isAccountAllowed(accountId: String): Boolean {
        return true
    }

    /**
     * Reloads the folder and then re-posts the bars.
     */
    fun refreshScreen() {
        reloadFolder()
        updateBars()
    }

    fun showFileTasks() {
        navigator.navigate(NkFileBrowserFragmentDirections.actionShowFileTasks())
    }

    override val allFilesAccessMessage: String get() {
        return getStoragePermissionsReason()
    }

    /**
     * postValue makes this usable from launchTask blocks as well as from the main thread.
     */
    protected fun setBottomActionBarState(state: BottomActionBarState) {
        return browserStateData.postValue(state)
    }

    override fun showFileInfo(file: FsFile) {
        navigator.navigate(NkFileBrowserFragmentDirections.actionShowFileDetails(file))
    }

    fun onContentChanged(changed: Boolean) {
        updateTopBar()
    }

    fun getStoragePermissionsReason(): String {
        return application.getString(R.string.storage_permissions_reason)
    }

    /**
     * Basic-auth requests end in a logout. Custom and OTP requests open the auth screen. Any other
     * request type throws IllegalArgumentException.
     */
    override fun requestAuth(request: AuthRequest) {
        when (request) {
            is UserAccountBasicAuthRequest,
            is FsAccountBasicAuthRequest -> {
                onBasicAuthError()
                return
            }
            is UserAccountCustomAuthRequest,
            is FsAccountCustomAuthRequest,
            is OtpRequest -> {
                showSelectNameDialogFor(request)
            }
            else -> throw IllegalArgumentException("Illegal auth request: $request")
        }
    }

    override fun navigateUp() {
        navigator.navigateUp()
    }

    /**
     * Sorted by name, the section is the first character of the real name: "report.pdf" gives "r",
     * and an empty name gives an empty string. For other sort types the entry's own info is used
     * when it is present, else the same text getItemInfo would show.
     */
    fun getSectionTitle(item: BrowserEntry): String {
        return when (preferences2.fileBrowserSortType) {
            SortType.Name -> item.file.realName.firstOrNull()?.toString() ?: ""
            else -> item.info ?: getItemInfo(item.file, preferences2.fileBrowserSortType)
        }
    }

    override val storageFallbackMessage: String get() {
        return application.getString(R.string.storage_permissions_fallback)
    }

    fun startTasksService() {
        NoklFileTasksService.start(application)
    }

    /**
     * The history entry is queued before the file is opened. The two flags are passed to
     * openFileAccess as false and true.
     */
    fun openFile(file: FsFile) {
        addFileToHistory(file)
        openFileAccess(file, false, true)
    }

    fun showEvent(event: UiEvent) {
        sendEvent(event)
    }

    override fun finish() {
    }

    /**
     * A task counts as running only when both the task and the file are present. The bottom bar is
     * re-evaluated before any text is built.
     */
    fun onCurrentTaskChanged(task: FileTask?, file: FsFile?) {
        taskRunning = task != null && file != null
        updateBottomBarEnabled()

        if (!taskRunning) {
            taskProgressData.postValue(null)
            return
        }
        val currentTask = task!!
        val progress = currentTask.operationProgress
        val currentFile = file!!
        val currentFilename = currentFile.realName

        val fileMimeIcon = FsFileMimeIconProvider.getFileIconRes(currentFile)

        // Byte counts and time left appear only for copy or move tasks that have done some bytes
        // out of a known total. In every other case the secondary text is empty.
        val secondaryText = if (currentTask is CopyMoveFileTask && progress.totalBytesDone > 0L && progress.totalBytes > 0L) {
            val secondsLeft = FileUtil.formatTimeLeft(progress.secondsLeft)
            val bytesDone = FileUtil.formatFileSize(application, progress.totalBytesDone, true)
            val bytesTotal = FileUtil.formatFileSize(application, progress.totalBytes, true)
            application.getString(R.string.current_task_secondary_info, bytesDone, bytesTotal, secondsLeft)
        } else ""
        // Copy tasks are named with the copying string, and every other task uses the string that
        // getFileOperationRes gives for its type.
        val taskTypeRes = if (currentTask is CopyFileTask) R.string.copying
            else FsFileMimeIconProvider.getFileOperationRes(currentTask.type)
        val taskTypeText = application.getString(taskTypeRes)
        val primaryText = application.getString(R.string.current_task_primary_info, taskTypeText, currentFilename)

        val primaryTextInfo = StringUiText(primaryText)
        val secondaryTextInfo = StringUiText(secondaryText)
        // Only percentages from 1 to 99 are passed on, so for example 0 and 100 both become null
        // in the posted state.
        val progressValue = progress.totalProgressPercent.takeIf { it in 1..99 }
        val data = CurrentTaskState(primaryTextInfo, secondaryTextInfo, fileMimeIcon, progressValue, currentTask)

        taskProgressData.postValue(data)
    }

    /**
     * Runs all four bar updates in one launchTask, in order: the top bar, the action bar (which
     * may clear the task display), bottom bar enablement, and the preferences bar.
     */
    fun updateBars() {
        launchTask {
            updateTopBar()
            updateBottomActionBarState()
            updateBottomBarEnabled()
            updatePrefsBar()
        }
    }

    /**
     * Builds the task result text from the operation type string, the status string and the file
     * name, using the file_operation_result format.
     */
    override fun createTaskMessage(task: FileTask, fileName: String): UiText {
        val type = application.getString(FsFileMimeIconProvider.getFileOperationRes(task.type))
        val status = application.getString(FsFileMimeIconProvider.getTaskStatusRes(task.status))
        val text = application.getString(
            R.string.file_operation_result,
            type,
            status,
            fileName
        )

        return StringUiText(text)
    }

    override val openingPresenter: FileOpeningPresenter get() {
        return fileOpeningPresenter
    }

    /**
     * Tapping the filter label clears the filter rather than opening the filter dialog.
     */
    override fun onFilterTypeTextClick() {
        updateTypeFilter(TypeFilter.None)
    }

    override fun canExitSelection(): Boolean {
        return false
    }

    /** The state that the file list, the bars and the base classes read under these names. */
    private val layoutModeData = MutableLiveData<Unit>()

    /**
     * These helpers read the base class's state under shorter names used throughout this class.
     */
    private fun currentFolder(): FsFile? = currentFolder

    private fun rootUrl(): FsUrl = rootUrl

    private fun browserRoot(): FileBrowserRoot = getScreenRoot()

    private fun selectedFiles(): List<FsFile> = getSelectedFiles()

    /**
     * Every UI event of this class goes out through the base class's postEffect.
     */
    private fun sendEvent(event: UiAction) = postEffect(event)

    /** Subscribes to the file tasks and opens the saved folder, or else the screen's first one. */
    private fun initialize() {
        // Tasks are subscribed before the folder is restored, and the bars are filled last.
        subscribeTasks()
        restoreSavedFolder()
        updateBars()
    }

    /**
     * Task updates are unsubscribed before the base class clears its own state.
     */
    override fun onCleared() {
        unsubscribeTasks()
        super.onCleared()
    }

    private fun transferTypesFor(folder: FsFile, selectionMode: Boolean): List<FileTask.Type> =
        getAvailableActions(folder, selectionMode)

    private fun receiveFileAs(fileName: String) = receiveFilesFromOtherApp(fileName)

    /** Cancels the copy or cut waiting in the clipboard. */
    private fun cancelTransfer() {
        // Returns early when the clipboard holds no task type, so there is nothing to cancel.
        val taskType = fileClipboard2.taskType ?: return
        onFileActionCancel(taskType)
    }

    /**
     * The Unit value only marks that the layout changed; observers read the view type from
     * preferences.
     */
    private fun onViewTypeChanged() = layoutModeData.postValue(Unit)

    fun onPermissionResult(result: PermissionResult) = handleOtherResult(result)

    fun onIntentResult(result: IntentResult) = handle(result)

    override fun notifyFolderChanged() = updateBars()

    override fun onSelectionChanged() = updateBars()

    /** A transfer was queued: the tasks service shows its progress and its Cancel. */
    override fun onFileActionFinished() {
        updateBars()
        startTasksService()
    }

    override fun finishWithFolder() = exitScreen()

    override fun shareFolder(file: FsFile) {
        navigator.navigate(FileBrowserDialogs.createShareFolderDialog(file.url))
    }

    override fun showConflictDialog() {
        navigator.navigate(FileBrowserDialogs.createFileConflictDialog())
    }

    /**
     * Task results feed the same progress display as task updates.
     */
    override fun showTaskResult(task: FileTask?, op: FsFile?) = onCurrentTaskChanged(task, op)

    override fun formatSubtitle(file: FsFile, sortType: SortType): String? = getItemInfo(file, sortType)

    override fun isAccountUnauthorized(accountId: String): Boolean = !isAccountAllowed(accountId)

    override fun appPermissions(): AppPermissionsPresenter = provideAppPermissionsPresenter()

    override val storagePermissionMessage: String
        get() = getStoragePermissionsReason()

    override fun startAction(action: UiAction) = sendEvent(action)

    /** "Open as text" of the file opening: the app's text viewer. */
    override fun launchActivity(intent: Intent) = openTextFile(intent)

    override fun show(action: UiAction) = sendEvent(action)

    override fun onPickSuccess() = onPartitionAccessGranted()

    override fun onPickError() = updateBars()

    override fun onAccessIgnored() = reloadFolder()

    override fun savePrefs() = refreshPrefs()

    /**
     * Writes all four defaults before one refreshPrefs call, so the page refreshes once, and then
     * signals the layout change for the list view.
     */
    override fun resetPrefs() {
        preferences2.fileBrowserSortType = SortType.Name
        preferences2.fileBrowserSortReversed = false
        preferences2.fileBrowserViewType = ViewType.List
        preferences2.fileBrowserTypeFilter = TypeFilter.None
        refreshPrefs()
        onViewTypeChanged()
    }

    override fun clearPrefs() = onFilterTypeTextClick()

    override fun togglePrefs() = onViewTypeClick()

    override val state: LiveData<BottomActionBarState>
        get() = browserState

    override fun cancelTask(type: FileTask.Type) = onFileActionCancel(type)

    // The list (BrowserPresenter) and its rows (ImageBrowserActions)
    override val newItems: LiveData<ListState>
        get() = listState

    override val isLoading: LiveData<Boolean>
        get() = actionInProgress

    override val loadStateChanged: LiveData<Unit>
        get() = selectionState

    override val layoutModeChanged: LiveData<Unit>
        get() = layoutModeData

    override val currentItems: List<String>
        get() = consumeHighlights()

    /** Pull-to-refresh is off while files are being selected. */
    override val isRefreshDisabled: Boolean
        get() = isSelectionMode()

    override val isAnimationDisabled: Boolean
        get() = false

    override fun reload() = reloadFolder()

    override fun selectionChanged(item: BrowserEntry) = onItemSelected(item)

    override suspend fun subtitleOf(file: FsFile, progress: OperationProgress): String =
        countItemsInFolder(file, progress)

    override fun canOpen(browserEntry: BrowserEntry): Boolean = removeHighlighted(browserEntry)

    override fun canPreview(browserEntry: BrowserEntry): Boolean = isSelectableItem(browserEntry)

    override fun deselect(browserEntry: BrowserEntry) = onItemMenuClick(browserEntry)

    override fun getDisplayName(browserEntry: BrowserEntry): String = browserEntry.file.displayName

    override fun isChecked(browserEntry: BrowserEntry): Boolean = isItemPickable(browserEntry)

    override fun isSelected(browserEntry: BrowserEntry): Boolean = isSelectableFolder(browserEntry)

    override fun isSizeAllowed(fsFile: FsFile): Boolean = isWithinSizeLimit(fsFile)

    override fun select(browserEntry: BrowserEntry) = onItemSelected(browserEntry)

    override fun shouldLoadThumbnail(fsFile: FsFile): Boolean = !isSkippedImageType(fsFile)

    override fun getSortKey(fsFile: FsFile, sortType: SortType?): String = getItemInfo(fsFile, sortType)

    override fun toggleSelection(browserEntry: BrowserEntry) = onItemClick(browserEntry)

    fun onPreferencesClick() = showMenu()

    fun onRefresh() = refreshScreen()

    /** The task updates are followed only while the screen is in the foreground. */
    fun cancelOperations() = unsubscribeTasks()

    /**
     * Re-subscribes to task updates and re-posts the bars. It pairs with cancelOperations, which
     * only unsubscribes.
     */
    fun resetFileState() {
        subscribeTasks()
        updateBars()
    }

    /** The listing shown, which the viewers opened from here page through. */
    private fun getFileSource(): ListState? = getCurrentListState()

    /**
     * Playback counts as playing only in the PLAYING state. A null playback is never playing.
     */
    private fun FsAudioPlayer.isPlaying(): Boolean = playback?.state == Playback.State.PLAYING

    override fun getSectionName(item: BrowserEntry): String = getSectionTitle(item)
}
