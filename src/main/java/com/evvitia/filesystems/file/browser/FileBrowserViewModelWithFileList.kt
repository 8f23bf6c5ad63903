/*
 * Turns folder listings into sorted, filtered list entries and into error screens for an abstract
 * file browser view model. navigateToFolder runs loadFilesInFolder in taskScope, and each loaded
 * page becomes a FileBrowserPage assigned to fileBrowserPage. The observable behind that property
 * hands the page to postFilesPage, which builds entries with createItems and posts a ListState
 * through publishList. Failures go to handleError, which tries path-access, auth, subclass and
 * fallback error states in that order. Two volatile flags, navigating and processingPage, together
 * drive actionInProgress, and every folder change is stored in the SavedStateHandle for
 * restoreSavedFolder.
 */
package com.evvitia.filesystems.file.browser

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.partitions.PartitionType
import com.evvitia.filesystems.partitions.PartitionsPresenter
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.user.auth.FsAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.FsAccountCustomAuthRequest
import com.evvitia.filesystems.user.auth.UserAccountBasicAuthRequest
import com.evvitia.filesystems.util.android.permissions.AppPermissionsPresenter
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.isOtpRequired
import com.evvitia.filesystems.util.lifecycle.isPasswordError
import com.evvitia.filesystems.util.lifecycle.isPermissionDenied
import com.evvitia.filesystems.util.lifecycle.switchMapAsync
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.log.i
import com.evvitia.filesystems.util.log.r
import com.evvitia.filesystems.util.log.w
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.lib_util.SibErrorInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import appsettings.AppPreferences
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.ErrorViewState
import com.evvitia.filesystems.file.browser.ListState
import platform.AndroidVersion
import com.zenrevan.androidclient.R

/**
 * Shared file browser behavior (list loading, sorting, filtering, and error handling).
 */
abstract class FileBrowserViewModelWithFileList(
    private val ssh: SavedStateHandle,
    private val screenRoot: FileBrowserRoot,
    private val app: Application,
    private val logger: AppLogger,
    private val userAccountStorage: UserAccountStorage,
    private val preferences: AppPreferences,
    operationsApi: FileOperations
) : FileBrowserViewModelWithFolderNavigation(app, ssh, operationsApi, logger, screenRoot.fsRootUrl) {

    /**
     * Mirrors the running state of the navigation task and is set from its state callback.
     */
    @Volatile
    private var navigating: Boolean = false

    /**
     * True only while postFilesPage is building and publishing entries for one page.
     */
    @Volatile
    private var processingPage: Boolean = false

    private val taskScope: TaskScope = createTaskScope()

    @Volatile
    private var filterText: String = ""

    /**
     * Live UI state for the file list, including items and error messages.
     */
    private val mutableListState = MutableLiveData<ListState>()
    val listState: LiveData<ListState> = mutableListState

    private val mutableActionInProgress = MutableLiveData<Boolean>()
    /**
     * The progress indicator is derived from the posted flag rather than read from it directly.
     */
    val actionInProgress: LiveData<Boolean> =
        mutableActionInProgress.switchMapAsync { inProgress ->
            if (inProgress) {
                // Only true values wait 500 ms before being emitted; false passes straight
                // through.
                delay(500)
            }
            inProgress
        }

    private val mutableDialogState = MutableLiveData<Unit>()
    val dialogState: LiveData<Unit> = mutableDialogState.toMutable()

    /**
     * Starts as an empty page with path "" and lastPage false.
     */
    private val pageObservable: PublicObservable<FileBrowserPage> =
        MutableObservable(FileBrowserPage("", emptyList(), false))
    /**
     * Assigning this property writes through the observable, so every assignment reaches
     * postFilesPage.
     */
    private var fileBrowserPage: FileBrowserPage by pageObservable.asMutableObservable()

    init {
        // Both observers are tied to taskRunner.owner, so page processing and folder saving follow
        // that owner's lifecycle.
        pageObservable.observe(taskRunner.owner, ::postFilesPage)
        currentFolderObservable.observe(taskRunner.owner, ::onFolderChanged)
    }

    /**
     * Progress stays on while either navigation or page processing is active.
     */
    private fun updateLoadingState() {
        setActionInProgress(navigating || processingPage)
    }
    private fun compareExtensions(file1: FsFile, file2: FsFile, ascending: Boolean): Int =
        compareStrings(file1.extension, file2.extension, ascending)

    /**
     * The arguments are swapped so that a folder sorts before a non-folder: with file1 a folder
     * and file2 a file, compare(false, true) returns -1.
     */
    private fun compareFolders(file1: FsFile, file2: FsFile): Int =
        java.lang.Boolean.compare(file2.isFolderOrFolderLink, file1.isFolderOrFolderLink)

    /**
     * Descending order is produced by swapping the operands, not by negating the result.
     */
    private fun compareModificationTime(file1: FsFile, file2: FsFile, ascending: Boolean): Int =
        if (ascending) {
            file1.modificationTimeSecs.compareTo(file2.modificationTimeSecs)
        } else {
            file2.modificationTimeSecs.compareTo(file1.modificationTimeSecs)
        }

    private fun compareRealName(file1: FsFile, file2: FsFile, ascending: Boolean): Int =
        compareStrings(file1.realName, file2.realName, ascending)

    private fun compareSize(file1: FsFile, file2: FsFile, ascending: Boolean): Int =
        if (ascending) {
            file1.sizeBytes.compareTo(file2.sizeBytes)
        } else {
            file2.sizeBytes.compareTo(file1.sizeBytes)
        }

    /**
     * The comparison ignores case, so "b.txt" and "B.txt" compare equal.
     */
    private fun compareStrings(str1: String, str2: String, ascending: Boolean): Int =
        if (ascending) {
            str1.compareTo(str2, true)
        } else {
            str2.compareTo(str1, true)
        }

    /**
     * Non-SibErrorInfo errors yield null. An OTP requirement wins first. A password error while
     * logged in with unreadable user credentials asks for user-account auth. The subclass hook
     * comes next, then any remaining password error. Errors of every other kind return null here.
     */
    private fun createAuthErrorViewState(e: Throwable): ErrorViewState? {
        val sibe = e as? SibErrorInfo ?: return null
        if (sibe.isOtpRequired()) {
            return ErrorViewState(
                ResourceUiText(R.string.need_fs_account_auth),
                ResourceUiText(R.string.authorize_account)
            ) {
                requestAuth(FsAccountCustomAuthRequest(rootUrl.accountId))
            }
        }
        // This branch only applies when stored user credentials can't be read, so a plain bad
        // password on the file system account falls through to the account-level handling below.
        if (sibe.isPasswordError() && userAccountStorage.isLoggedIn() && userCredentialsUnavailable()) {
            return ErrorViewState(
                ResourceUiText(R.string.need_fs_account_auth),
                ResourceUiText(R.string.authorize_account)
            ) {
                requestAuth(UserAccountBasicAuthRequest())
            }
        }
        // The subclass sees only errors that neither the OTP case nor the user-credential case has
        // already claimed.
        createCustomErrorViewState(sibe)?.let { return it }
        if (!sibe.isPasswordError()) {
            return null
        }
        val accountId = rootUrl.accountId
        // An account already marked unauthorized gets a reload prompt instead of another
        // credential request.
        return if (isAccountUnauthorized(accountId)) {
            createReloadErrorViewState(ResourceUiText(R.string.server_not_authorized))
        } else {
            ErrorViewState(
                ResourceUiText(R.string.need_fs_account_auth),
                ResourceUiText(R.string.authorize_account)
            ) {
                // The error message travels with the request so the auth flow can show why it was
                // raised.
                requestAuth(FsAccountBasicAuthRequest(rootUrl.accountId, e.message))
            }
        }
    }

    /**
     * Maps error types to UI error states, returning null to fall back to defaults.
     */
    protected open fun createCustomErrorViewState(error: SibErrorInfo): ErrorViewState? = null

    /**
     * Three stable sorts run in sequence, so the last key dominates: folders first, then the
     * secondary key, then name. Example with Size descending and files a(10 B), B(10 B), c(5 B):
     * the name pass gives a, B, c, and the size pass gives a, B, c because the tie between a and B
     * keeps name order.
     */
    private fun createItems(pageFiles: FileBrowserPage): List<BrowserEntry> {
        // Pages under 1000 files count as small enough to compute subtitles for every entry.
        val allFast = pageFiles.files.size < 1000
        val ascending = !preferences.fileBrowserSortReversed
        val sortType = preferences.fileBrowserSortType
        val secondaryComparator: Comparator<FsFile>? = when (sortType) {
            FileBrowser.SortType.ModificationTime ->
                Comparator { l, r -> compareModificationTime(l, r, ascending) }

            FileBrowser.SortType.Size ->
                Comparator { l, r -> compareSize(l, r, ascending) }

            FileBrowser.SortType.Extension ->
                Comparator { l, r -> compareExtensions(l, r, ascending) }

            // Name sort uses only the main comparator, which follows the reversed preference.
            FileBrowser.SortType.Name -> null
        }
        // With a secondary key in use the flag is forced true, so ties of equal size, date or
        // extension always fall in one fixed name order whatever the sort preference.
        val mainComparator = Comparator<FsFile> { l, r ->
            compareRealName(l, r, ascending || secondaryComparator != null)
        }
        val folderComparator = Comparator<FsFile> { l, r -> compareFolders(l, r) }
        // The sequence is lazy, so filtering and its folder check run when the first sort consumes
        // it.
        return pageFiles.files.asSequence()
            .filterIndexed { index, file ->
                // Abort a page that no longer belongs to the current folder
                if (index % 500 == 0) {
                    // It uses the same "" default as the code that builds pages, so a page with no
                    // folder still matches when no folder is open.
                    if (pageFiles.path != (currentFolder?.url?.path ?: "")) {
                        // postFilesPage swallows this exception, so the previously published list
                        // stays on screen.
                        throw CancellationException()
                    }
                }
                isVisible(file)
            }
            .sortedWith(mainComparator)
            .let { if (secondaryComparator != null) it.sortedWith(secondaryComparator) else it }
            .sortedWith(folderComparator)
            .map { buildItem(it, allFast, preferences.fileBrowserSortType) }
            .toList()
    }

    /**
     * Only permission-denied SibErrorInfo errors are handled here; anything else returns null so
     * the next provider is tried.
     */
    private fun createPathAccessErrorViewState(e: Throwable): ErrorViewState? {
        val sibe = e as? SibErrorInfo ?: return null
        if (!sibe.isPermissionDenied()) {
            return null
        }
        val currentFolder = currentFolder
        val urlForError = currentFolder?.url ?: rootUrl
        val path = urlForError.urlAfterPrefix
        val fsType = urlForError.fsType

        // Local paths containing "Android" get version-specific treatment before the per-type
        // handling below.
        if (fsType.isLocal() && path.contains("Android")) {
            if (AndroidVersion.android11AndHigher) {
                // Not below Android 13 means Android 13 or later, where only navigating up is
                // offered.
                if (!AndroidVersion.belowAndroid13) {
                    return ErrorViewState(
                        ResourceUiText(R.string.path_inaccessible_in_android_13),
                        ResourceUiText(R.string.navigate_up)
                    ) { onBack() }
                }
                // A root named "Device Storage" is matched as "Storage", and the folder path is
                // appended with no separator added, so it must equal a partition's displayPath
                // exactly.
                val partitionPath =
                    (if (urlForError.rootName == "Device Storage") "Storage" else urlForError.rootName) +
                        urlForError.path
                val partition = partitionsPresenter().partitionsManager().partitions.find {
                    it.partitionType == PartitionType.WRITABLE_FOLDER && it.displayPath == partitionPath
                }
                if (partition != null) {
                    val fsUrl = FsUrl.fromPartition(partition)
                    // When access to the folder is already granted as a writable partition, that
                    // partition's folder opens instead of the error.
                    openPartitionFolder(FsFile.fromPath(fsUrl.path, fsUrl.rootFsUrl))
                    // Blank texts and a no-op action, because the folder opening replaces the
                    // error.
                    return ErrorViewState(
                        PlainUiText(""),
                        PlainUiText("")
                    ) {}
                } else {
                    return ErrorViewState(
                        ResourceUiText(R.string.path_inaccessible_in_android_11),
                        ResourceUiText(R.string.grant_access)
                    ) {
                        // The picker opens for the folder that raised the error, or the root.
                        partitionsPresenter().launchFolderPickerFor(urlForError)
                    }
                }
            }
        }

        // For LOCAL_UNIX the all-files permission is checked before storage write access, and a
        // plain navigate-up message is used only when neither is needed.
        return when (fsType) {
            FsType.LOCAL_UNIX -> {
                if (appPermissions().permissionsManager.needsAllFilesAccess()) {
                    ErrorViewState(
                        PlainUiText(appPermissions().holder.allFilesAccessMessage),
                        ResourceUiText(R.string.grant_access),
                        appPermissions()::requestAllFilesAccess
                    )
                } else if (appPermissions().permissionsManager.needsStorageWriteAccess()) {
                    ErrorViewState(
                        PlainUiText(appPermissions().holder.storagePermissionMessage),
                        ResourceUiText(R.string.grant_permission),
                        appPermissions()::requestStorageWriteAccess
                    )
                } else {
                    ErrorViewState(
                        ResourceUiText(R.string.path_inaccessible),
                        ResourceUiText(R.string.navigate_up)
                    ) { onBack() }
                }
            }
            FsType.LOCAL_DOCUMENT -> {
                val context = app
                // Assumes a partition exists for the path; the non-null assertion throws
                // otherwise.
                val partition = partitionsPresenter().partitionsManager().findPartitionByPath(path)!!
                val partitionName = partition.localizedLabel(context.getString(R.string.device_storage), true)
                ErrorViewState(
                    PlainUiText(
                        context.getString(
                            R.string.partition_is_not_writable,
                            partitionName
                        )
                    ),
                    ResourceUiText(R.string.grant_access)
                ) { partitionsPresenter().onPartitionSelected(partition) }
            }
            else -> null
        }
    }

    protected abstract fun partitionsPresenter(): PartitionsPresenter

    private fun createReloadErrorViewState(message: UiText): ErrorViewState {
        return ErrorViewState(message, ResourceUiText(R.string.reload)) {
            reloadFolder()
        }
    }

    protected abstract fun createDefaultErrorViewState(e: Throwable): ErrorViewState?
    private fun createFallbackErrorViewState(e: Throwable): ErrorViewState {
        // Used as the last resort, so handleError always ends up with a non-null state.
        return createReloadErrorViewState(PlainUiText(e.message ?: "Unknown error"))
    }

    /**
     * The subtitle is computed only when allFast is true. Folders get no placeholder source.
     * LOCAL_UNIX files use their path, and LOCAL_DOCUMENT files use the first value of their
     * matching document partition, or null when none matches.
     */
    private fun buildItem(
        file: FsFile,
        allFast: Boolean,
        sortType: FileBrowser.SortType
    ): BrowserEntry {
        val subtitle = if (allFast) formatSubtitle(file, sortType) else null
        val isSelected = isFileSelected(file)
        // Non-local files get an empty path, which leaves them without a placeholder source below.
        val path = if (file.url.fsType.isLocal()) file.url.urlAfterPrefix else ""
        val placeholderSource = when {
            file.isFolderOrFolderLink -> null
            file.fsType == FsType.LOCAL_UNIX -> path
            file.fsType == FsType.LOCAL_DOCUMENT -> {
                partitionsPresenter().partitionsManager().findDocumentPartition(path)?.first?.toString()
            }
            else -> null
        }

        return BrowserEntry(
            isSelected,
            subtitle,
            placeholderSource,
            file,
            isMultiSelectEnabled(),
            isNavigable()
        )
    }

    protected abstract fun isFileSelected(file: FsFile): Boolean

    /**
     * All three tests must pass: hidden files need the show-hidden preference, an empty filter
     * text skips the name test, and the type filter must match.
     */
    private fun isVisible(file: FsFile): Boolean {
        return (!file.isHidden || preferences.fileBrowserShowHidden) &&
            (filterText.isEmpty() || file.realName.contains(filterText, ignoreCase = true)) &&
            matchesTypeFilter(file, preferences.fileBrowserTypeFilter)
    }

    protected abstract fun formatSubtitle(file: FsFile, sortType: FileBrowser.SortType): String?

    private fun matchesTypeFilter(file: FsFile, filter: FileBrowser.TypeFilter): Boolean {
        // Folders always pass, so the type filter never hides a way to navigate.
        if (file.isFolderOrFolderLink) {
            return true
        }
        return when (filter) {
            FileBrowser.TypeFilter.None -> true
            FileBrowser.TypeFilter.Image -> file.type == FsFile.Type.Image
            FileBrowser.TypeFilter.Audio -> file.type == FsFile.Type.Audio
            FileBrowser.TypeFilter.Video -> file.type == FsFile.Type.Video
            FileBrowser.TypeFilter.Document ->
                file.type == FsFile.Type.PdfDocument || file.type == FsFile.Type.TextDocument
        }
    }

    protected open fun shouldIgnoreError(error: Throwable): Boolean = false

    /**
     * Ignored errors leave the current list untouched; every other error replaces it with an empty
     * list.
     */
    private fun handleError(e: Throwable) {
        if (shouldIgnoreError(e)) {
            return
        }
        logger.w("FBVM:FL", "browser error", e)
        val viewState = createPathAccessErrorViewState(e)
            ?: createAuthErrorViewState(e)
            ?: createDefaultErrorViewState(e)
            ?: createFallbackErrorViewState(e)
        // The empty list with no more pages pending makes the error state the only content.
        val listState = ListState(emptyList(), false, viewState)
        publishList(listState)
    }

    /**
     * Returns true when the current folder is the screen's first folder.
     */
    protected fun isAtFirstFolder(): Boolean = currentFolder?.url?.fullUrl == screenRoot.firstFolderToBrowse?.url?.fullUrl

    protected fun hasSavedFolder(): Boolean = ssh.contains(SAVED_FOLDER_KEY)

    protected fun getScreenRoot(): FileBrowserRoot = screenRoot

    /**
     * Restores the last saved folder or falls back to the screen root.
     */
    protected fun restoreSavedFolder() {
        // A saved null, stored by onFolderChanged when no folder is open, also falls back to the
        // first folder.
        val folder = ssh.get<FsFile>(SAVED_FOLDER_KEY) ?: screenRoot.firstFolderToBrowse
        navigateToFolder(folder)
    }

    /**
     * Navigates to a folder and loads its listing.
     */
    protected fun navigateToFolder(folder: FsFile?) {
        // Each page reported by loadFilesInFolder becomes a new FileBrowserPage, which flows
        // through the observable into postFilesPage.
        taskScope.onStartCancellable { progress ->
            if (!folder?.url?.path.isNullOrEmpty()) {
                logger.i("FBVM:FL", "navigate to: ${folder?.url?.path}")
            } else {
                logger.r("FBVM:FL", "navigate to root: ${rootUrl.fullUrl}")
            }
            loadFilesInFolder(folder, progress) { lastPage ->
                fileBrowserPage = FileBrowserPage(
                    currentFolder?.url?.path ?: "",
                    getLoadedFiles(),
                    lastPage
                )
            }
        }.withOnStateChanged {
            // navigating follows the task state and is then combined with processingPage into the
            // progress flag.
            navigating = it
            updateLoadingState()
        }
        .withOnError { error -> handleError(error) }
        .start()
    }

    /**
     * Navigates to this screen's first folder when needed.
     */
    fun navigateToFirstFolderIfNeeded() {
        if (!isAtFirstFolder()) {
            navigateToFolder(screenRoot.firstFolderToBrowse)
        }
    }

    protected fun navigateToParentFolder() {
        navigateToFolder(parentFolder)
    }

    protected open fun publishList(list: ListState) {
        mutableListState.postValue(list)
    }

    protected fun getCurrentListState(): ListState? = listState.value

    /**
     * Progress is updated here only when no navigation is running, because the navigation callback
     * already reports progress in that case.
     */
    private fun postFilesPage(pageData: FileBrowserPage) {
        processingPage = true
        if (!navigating) {
            updateLoadingState()
        }
        runCatching {
            if (!pageData.lastPage) {
                logger.i("FBVM:FL", "Processing $pageData")
            }
            val items = createItems(pageData)
            // The second argument is true while more pages are still expected.
            val listState = ListState(items, !pageData.lastPage, null)
            publishList(listState)
        }.apply {
            // Cancellation from a stale page is dropped silently; any other failure becomes an
            // error state.
            exceptionOrNull()?.takeIf { it !is CancellationException }?.let { handleError(it) }
        }
        processingPage = false
        if (!navigating) {
            updateLoadingState()
        }
    }

    private fun onFolderChanged(folder: FsFile?) {
        // Saving the folder lets hasSavedFolder and restoreSavedFolder reopen it when the state is
        // restored.
        ssh[SAVED_FOLDER_KEY] = folder
        notifyFolderChanged()
    }

    protected abstract fun notifyFolderChanged()

    open fun onPartitionAccessGranted() {
        launchTask {
            // Partitions are refreshed before the reload so that a newly granted partition is
            // found by the error handling.
            partitionsPresenter().partitionsManager().refreshPartitions()
            reloadFolder()
        }
    }

    /**
     * Re-runs filtering and sorting over the files already loaded, without fetching, and marks the
     * result as the last page.
     */
    protected fun refreshPage() {
        val page = FileBrowserPage(
            currentFolder?.url?.path ?: "",
            getLoadedFiles(),
            true
        )
        fileBrowserPage = page
    }

    protected fun reloadFolder() {
        navigateToFolder(currentFolder)
    }

    protected fun clearDialog() {
        mutableDialogState.emitUnit()
    }

    protected open fun setActionInProgress(value: Boolean) {
        mutableActionInProgress.postValue(value)
    }

    // True when the stored user account credentials cannot be read
    private fun userCredentialsUnavailable(): Boolean =
        runCatching { userAccountStorage.getCredentials() }.isFailure

    protected abstract fun isMultiSelectEnabled(): Boolean

    protected abstract fun requestAuth(authRequest: AuthRequest)

    protected abstract fun openPartitionFolder(folder: FsFile)

    protected abstract fun onBack()

    protected abstract fun appPermissions(): AppPermissionsPresenter

    protected abstract fun isAccountUnauthorized(accountId: String): Boolean

    abstract fun isNavigable(): Boolean

    private data class FileBrowserPage(
        val path: String,
        val files: List<FsFile>,
        val lastPage: Boolean
    ) {
        /**
         * Logs the file count instead of the whole list, because postFilesPage prints pages
         * through this.
         */
        override fun toString(): String =
            "FileBrowserPage(path='$path', lastPage=$lastPage, size=${files.size})"
    }

    companion object {
        private const val SAVED_FOLDER_KEY = "SSH_FOLDER"
    }
}
