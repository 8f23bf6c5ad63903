/*
 * Turns user file actions such as copy, cut, delete, download, share, open, stream and the folder
 * or file pick modes into clipboard state and queued tasks, then reacts to task progress and
 * results. An action usually records a type and files in fileClipboard, and pasteFromClipboard
 * later reads and resets it and enqueues a TargetFolderTask. The task manager's update event
 * drives processTasks, which handles conflicts, reports progress, refreshes the folder and handles
 * each finished task. Results reach the screen through the events and snackbars LiveData as
 * toasts, dialogs, intents and snackbars. The clipboard is shared with the selection superclass,
 * and lastFileNames carries state from one processTasks pass to the next.
 */
package com.evvitia.filesystems.file.browser

import android.app.Application
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import app.events.AppDirectories
import app.events.DialogAction
import app.events.DialogMessage
import app.events.ToastAction
import app.events.UiAction
import app.events.UiMessage
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.opening.FileOpeningPresenter
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.evvitia.filesystems.file.operations.tasks.CacheTask
import com.evvitia.filesystems.file.operations.tasks.DeleteTask
import com.evvitia.filesystems.file.operations.tasks.FileActionListener
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection
import com.evvitia.filesystems.file.operations.tasks.pendingFlag
import com.evvitia.filesystems.file.operations.tasks.secondaryType
import com.evvitia.filesystems.file.operations.tasks.selectedFiles
import com.evvitia.filesystems.file.operations.tasks.selectedUris
import com.evvitia.filesystems.file.operations.tasks.stateObservable
import com.evvitia.filesystems.file.operations.tasks.targetUrl
import com.evvitia.filesystems.file.operations.tasks.taskType
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.file.operations.tasks.MoveTask
import com.evvitia.filesystems.file.operations.tasks.TargetFolderTask
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.partitions.LinuxPartitionAccessDeniedException
import com.evvitia.filesystems.partitions.PartitionException
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.lifecycle.isAnyOf
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.lifecycle.withLeadingSeparator
import com.evvitia.filesystems.util.lifecycle.withTrailingSeparator
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.lib_util.SibErrorInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.zenrevan.androidclient.R
import appsettings.AppPreferences
import com.evvitia.filesystems.file.browser.BottomActionBarState
import com.evvitia.filesystems.file.browser.BrowserEntry
import extras.OpenWithExtra
import extras.ShareExtra
import uris.UriProvider
import sharing.FileSharer

/**
 * Log tag used by every log call in this file.
 */
private const val TAG = "FBVM:FA"

/**
 * Subclasses supply the screen hooks through the abstract members, while this class holds the
 * action logic. It implements FileActionListener, so action menus reach it through
 * onFileActionClick. The same fileClipboard is handed to the superclass, so the selection and the
 * pending action live in one object.
 */
abstract class FileBrowserViewModelWithFileActions(
    private val fileClipboard: FileTaskSelection,
    internal val app: Application,
    private val logger: AppLogger,
    private val fileTasksManager: FileTasksManager,
    private val uriProvider: UriProvider,
    internal val fileCacher: FileCacher,
    private val fileSharer: FileSharer,
    private val vibrator: Vibrator,
    private val appFolders: AppDirectories,
    private val permissionsManager: PermissionsManager,
    screenRoot: FileBrowserRoot,
    ssh: SavedStateHandle,
    userAccountStorage: UserAccountStorage,
    preferences: AppPreferences,
    operationsApi: FileOperations
) : FileBrowserViewModelWithFileSelection(
    screenRoot,
    fileClipboard,
    ssh,
    app,
    logger,
    userAccountStorage,
    preferences,
    operationsApi
),
    FileActionListener {

    /**
     * Called when a SelectFolder action is cancelled and from the action of the file-saved
     * snackbar.
     */
    protected abstract fun finishWithFolder()

    protected abstract fun onFileOpening(file: FsFile)

    protected abstract fun openImageFile(file: FsFile)

    protected abstract fun openVideoFile(file: FsFile)

    protected abstract fun openAudioFile(file: FsFile)

    protected abstract fun showFileInfo(file: FsFile)

    protected abstract fun renameFile(file: FsFile)

    protected abstract fun shareFolder(file: FsFile)

    protected abstract fun showFileStreaming(file: FsFile)

    protected abstract fun showFileActions(file: FsFile)

    protected abstract fun createNewFolder()

    /**
     * Called after a transfer task is enqueued and after files from another app are received.
     */
    protected abstract fun onFileActionFinished()

    /**
     * processTasks calls this once for each conflict, after marking that conflict handled.
     */
    protected abstract fun showConflictDialog()

    internal abstract val openingPresenter: FileOpeningPresenter

    protected abstract fun showSelectNameDialog(selectNameAction: SelectNameAction)

    protected abstract fun navigateToRoot(root: FileBrowserRoot)

    /**
     * Receives the first active task and its current file, or two nulls when no task is active.
     */
    protected abstract fun showTaskResult(task: FileTask?, op: FsFile?)

    /**
     * Builds the text for task snackbars and error toasts; fileName can be the literal "Multiple
     * files".
     */
    protected abstract fun createTaskMessage(task: FileTask, fileName: String): UiText

    /**
     * Holds no instance state, so createBottomActionBarState can call it once for each selected
     * file.
     */
    companion object ActionsFactory {

        /**
         * Lists the actions allowed for one file. Example: a local file that can be copied and
         * moved, with folderPasteEnabled true, gets ViewInfo, OpenWith, Share, Copy, Cut, Rename
         * and Delete. It gets no Download because the file is local, and no Stream because Stream
         * needs a remote file.
         */
        fun getFileActions(
            file: FsFile,
            getHomeFolderProperties: HomeFolderProperties?,
            folderPasteEnabled: Boolean
        ): MutableList<FileTask.Type> {
            // ViewInfo is offered for every file.
            val actions: MutableList<FileTask.Type> = mutableListOf(FileTask.Type.ViewInfo)
            val isLocal = file.fsType.isLocal
            // Folders inside an adapted root get neither the bookmark nor the folder-share action.
            if (file.isFolderOrFolderLink && !file.url.isInAdaptedRoot) {
                actions += FileTask.Type.ToggleBookmark
                // Folder sharing is limited to local storage and the GSTPS type.
                if (isLocal || file.fsType == FsType.GSTPS) {
                    actions += FileTask.Type.ShareFolder
                }
            }
            // This checks isFolder, not isFolderOrFolderLink, so an entry that passes the folder
            // check above but has isFolder false also gets these file actions.
            if (!file.isFolder) {
                actions += FileTask.Type.OpenWith
                actions += FileTask.Type.Share
                // Stream needs all of these: a remote file, loaded home folder properties that
                // support streaming, streaming in the provider, and an audio or video type.
                if (!isLocal && getHomeFolderProperties != null && getHomeFolderProperties.supportsFileStreaming
                    && FsFileProvider.isStreamingAvailable() && (file.type == FsFile.Type.Audio || file.type == FsFile.Type.Video)
                ) {
                    actions += FileTask.Type.Stream
                }
            }
            // Download makes sense only for remote files, and Copy also needs folderPasteEnabled.
            if (!file.cannotCopy) {
                if (!isLocal) {
                    actions += FileTask.Type.Download
                }
                if (folderPasteEnabled) {
                    actions += FileTask.Type.Copy
                }
            }
            // Cut, Rename and Delete are always added or left out together.
            if (!file.cannotMoveOrDelete && folderPasteEnabled) {
                actions += listOf(FileTask.Type.Cut, FileTask.Type.Rename, FileTask.Type.Delete)
            }
            return actions
        }
    }

    /**
     * Carries one-shot UI actions: toasts, dialogs and intents to start.
     */
    private val eventsChannel = MutableLiveData<UiAction>()

    val events: LiveData<UiAction> = eventsChannel.toMutable()

    /**
     * Snackbars go through their own channel, so a toast and a snackbar posted together don't
     * overwrite each other.
     */
    private val snackbarChannel = MutableLiveData<UiMessage>()

    val snackbars: LiveData<UiMessage> = snackbarChannel.toMutable()

    @Volatile
    private var lastFileNames: List<String> = listOf()

    /**
     * Kept as a field so unsubscribeTasks can remove the same instance; a fresh lambda would not
     * match in removeObserver.
     */
    private val clipboardTaskListener: Observer<Unit> = Observer { processTasks() }

    init {
        // Every clipboard change is logged and redraws the folder through notifyFolderChanged, so
        // entries can reflect the pending action.
        fileClipboard.stateObservable.observe(taskRunner.owner, { logClipboard() })
    }

    /**
     * An empty list means the current selection is used. The files are recorded as a Download with
     * the follow-up type and flag. retryDownload then targets the app downloads folder and pastes.
     */
    private fun downloadFiles(files: List<FsFile>, after: FileTask.Type?, forceClient: Boolean) {
        val filesToDownload = if (files.isEmpty()) {
            getSelectedFiles()
        } else {
            files
        }
        // The selection is read above before it is cleared here; clearing first would leave
        // nothing to download.
        clearSelection()

        fileClipboard.selectFiles(FileTask.Type.Download, filesToDownload)
        // pasteFromClipboard later turns these into an OpenWithExtra or ShareExtra; the flag
        // becomes that extra's editing value.
        fileClipboard.secondaryType = after
        fileClipboard.pendingFlag = forceClient
        retryDownload()
    }

    /**
     * A null file becomes an empty list, so the download then falls back to the selection.
     */
    private fun downloadFile(file: FsFile?, after: FileTask.Type?, forceClient: Boolean) {
        downloadFiles(listOfNotNull(file), after, forceClient)
    }

    /**
     * Removing the observer first keeps repeated calls from registering it twice. Sticky, so the
     * tasks that finished while the screen was away are processed as it comes back.
     */
    protected fun subscribeTasks() {
        unsubscribeTasks()
        fileTasksManager.someTaskUpdatedEvent.observeSticky(taskRunner.owner, clipboardTaskListener)
    }

    protected fun unsubscribeTasks() {
        fileTasksManager.someTaskUpdatedEvent.removeObserver(clipboardTaskListener)
    }

    /**
     * Reached from the cache-error dialog shown for several files. After the cache grows, only a
     * Share is repeated; any other op is not retried here.
     */
    private fun increaseCacheAndRepeat(files: List<FsFile>, op: FileTask.Type?) {
        launchCoroutine {
            fileCacher.increaseCacheSize(files)
            if (op == FileTask.Type.Share) {
                cacheFilesToShare(files)
            }
        }
    }

    /**
     * The log lists the pending type and the display names of the clipboard files.
     */
    private fun logClipboard() {
        logger.logInfo(
            TAG,
            "Clipboard: ${fileClipboard.taskType}: ${fileClipboard.selectedFiles.map { it.displayName }}"
        )
        notifyFolderChanged()
    }

    /**
     * The order matters. An unhandled conflict is shown and stops processing. While a handled
     * conflict is still pending, nothing else is done. Otherwise progress is reported, the folder
     * may be refreshed, and then every finished, untrashed task is processed.
     */
    private fun processTasks() {
        // Only active tasks are checked for conflicts and progress.
        val tasks = fileTasksManager.taskList.filter { it.isActive }
        // Takes the first task whose current conflict has not been handled yet.
        val conflictTask = tasks.firstOrNull {
            val conflict = it.progressSource.currentConflict
            conflict != null && !conflict.isHandled
        }
        if (conflictTask != null) {
            showConflictForTask(conflictTask)
            return
        }
        if (tasks.any { it.progressSource.currentConflict?.isHandled == true }) {
            // Wait conflict resolution
            return
        }
        // The first active task drives the progress display; with none, showTaskResult gets nulls
        // and the display clears.
        notifyTaskFile(tasks.firstOrNull())
        // hasFolderChanged replaces lastFileNames, so it must run exactly once per pass.
        val navigateBrowser = hasFolderChanged(tasks)
        if (navigateBrowser) {
            logger.logVerbose(TAG, "Refresh browser after folder changed: $lastFileNames")
            refreshFolder()
        }
        // Scans the whole list, not only active tasks. navigateBrowser is passed on so a folder
        // already refreshed above is not refreshed again for each task.
        fileTasksManager.taskList.filter { it.isFinished && it.status != FileTask.Status.Trash }.forEach {
            processFinishedTask(it, navigateBrowser)
        }
    }

    /**
     * Gives 20 ms of haptic feedback before toggling. API 26 and up uses VibrationEffect; older
     * versions use vibrate(long).
     */
    fun onItemSelected(item: BrowserEntry) {
        launchCoroutine {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                vibrator.vibrate(20)
            }
            // In SelectFile mode the selection holds one file. Folders are ignored, tapping the
            // selected file unselects it, and tapping another file replaces it.
            if (fileClipboard.taskType == FileTask.Type.SelectFile) {
                if (item.file.isFolderOrFolderLink) return@launchCoroutine
                // Files are matched by full URL, not by object identity.
                if (getSelectedFiles().any { it.url.fullUrl == item.file.url.fullUrl }) {
                    toggleFileSelection(item.file)
                    return@launchCoroutine
                }
                clearSelection()
            }
            toggleFileSelection(item.file)
        }
    }

    /**
     * The detailed message goes only to the error log; the user sees the generic
     * feature-not-available toast.
     */
    private fun logAndShowMessage(message: String) {
        logger.recordError(TAG, message, null)
        postEffect(ToastAction(ResourceUiText(R.string.feature_not_available_now)))
    }

    /**
     * An empty list means the selection. The files are cached locally first, then shared.
     */
    private fun shareFiles(files: List<FsFile>) {
        launchCoroutine {
            cacheFilesToShare(files.ifEmpty { takeSelectedFiles() })
        }
    }

    /**
     * A null file means the action applies to the selection. Single-file actions fall back to the
     * first selected file through ensureFile, and list actions get an empty list, which the callee
     * reads as "use the selection".
     */
    override fun onFileActionClick(fileAction: FileTask.Type, file: FsFile?) {
        val selection = listOfNotNull(file)
        when (fileAction) {
            FileTask.Type.Rename -> renameFile(ensureFile(file))
            FileTask.Type.ViewInfo -> showFileInfo(ensureFile(file))
            FileTask.Type.CreateFolder -> createNewFolder()
            FileTask.Type.ShareFolder -> shareFolder(ensureFile(file))
            FileTask.Type.Delete -> requestDeleteFiles(selection)
            FileTask.Type.OpenWith -> {
                openFile(ensureFile(file), true)
            }
            FileTask.Type.Stream -> {
                streamFileToExternalViewer(ensureFile(file))
            }
            // A plain download with no follow-up action and forceClient false.
            FileTask.Type.Download -> downloadFile(file, null, false)
            FileTask.Type.SelectFolder -> onSelectFolderClick()
            FileTask.Type.SelectFile -> onSelectFileClick(ensureFile(file))
            FileTask.Type.Upload -> uploadFiles(selection)
            FileTask.Type.Paste -> pasteFile()
            FileTask.Type.Copy -> copyToClipboard(selection)
            FileTask.Type.Cut -> cutToClipboard(selection)
            FileTask.Type.Share -> {
                shareFiles(selection)
            }
            else -> {
                val message = "Not handled action: $fileAction of $file"
                logAndShowMessage(message)
            }
        }
    }

    /**
     * If there is no file and no selection, the !! throws NullPointerException.
     */
    private fun ensureFile(file: FsFile?): FsFile = file ?: getFirstSelectedFile()!!

    /**
     * Only fills the clipboard; nothing runs until pasteFile sets a target.
     */
    private fun copyToClipboard(files: List<FsFile>) {
        fileClipboard.selectFiles(FileTask.Type.Copy, files.ifEmpty(::takeSelectedFiles))
    }

    /**
     * Stored as Move, so the task created on paste moves the files.
     */
    private fun cutToClipboard(files: List<FsFile>) {
        fileClipboard.selectFiles(FileTask.Type.Move, files.ifEmpty(::takeSelectedFiles))
    }

    /**
     * Pastes at once with whatever targetUrl the clipboard already holds. If it holds none,
     * pasteFromClipboard reports this and drops the upload.
     */
    private fun uploadFiles(files: List<FsFile>) {
        fileClipboard.selectFiles(FileTask.Type.Upload, files.ifEmpty { getSelectedFiles() })
        pasteFromClipboard()
    }

    /**
     * A single incoming URI with a readable name opens a name dialog for the current folder.
     * Otherwise the files are received at once with no name. currentFolder must be set.
     */
    private fun onSelectFolderClick() {
        launchCoroutine {
            val fileName = getReceivingFileNameOfUri()
            if (fileName == null) {
                receiveFilesFromOtherApp(null)
                return@launchCoroutine
            }
            showSelectNameDialog(SelectNameAction.ReceiveNewFile(currentFolder!!.url, fileName))
        }
    }

    /**
     * Returns null when there are zero or several URIs, when no DocumentFile is found, when the
     * name is empty, or when any Throwable is thrown.
     */
    private fun getReceivingFileNameOfUri(): String? {
        return try {
            val receivingUri = fileClipboard.selectedUris.singleOrNull() ?: return null
            val file = DocumentFile.fromSingleUri(app, receivingUri) ?: return null
            file.name?.takeIf { it.isNotEmpty() }
        } catch (t: Throwable) {
            logger.logError(TAG, "Cannot get name of receiving file", t)
            null
        }
    }

    /**
     * The cancel runs first and resets the clipboard; then the chosen file is recorded. The
     * onSelectionChanged call that the cancel delays by 300 ms therefore sees the new SelectFile
     * state.
     */
    private fun onSelectFileClick(selectedFile: FsFile) {
        launchCoroutine {
            onFileActionCancel(FileTask.Type.SelectFile)
            fileClipboard.selectFiles(FileTask.Type.SelectFile, listOf(selectedFile))
        }
    }

    /**
     * The clipboard is reset only when an action is pending. Cancelling SelectFolder ends the
     * screen with the folder; cancelling SelectFile refreshes the selection state after a 300 ms
     * delay.
     */
    open fun onFileActionCancel(task: FileTask.Type) {
        if (fileClipboard.taskType != null) {
            fileClipboard.reset()
        }
        clearSelection()
        if (task == FileTask.Type.SelectFolder) {
            finishWithFolder()
        } else if (task == FileTask.Type.SelectFile) {
            clearSelection()
            launchCoroutine {
                delay(300)
                onSelectionChanged()
            }
        }
    }

    /**
     * Requires a current folder, which becomes the paste target.
     */
    fun pasteFile() {
        fileClipboard.targetUrl = currentFolder!!.url
        pasteFromClipboard()
    }

    /**
     * All clipboard fields are read before reset(), because reset clears them. The clipboard ends
     * up empty even when the checks below reject the paste.
     */
    private fun pasteFromClipboard() {
        val target = fileClipboard.targetUrl
        val files = fileClipboard.selectedFiles
        val secondaryType = fileClipboard.secondaryType
        val flag = fileClipboard.pendingFlag
        val taskType = fileClipboard.taskType
        fileClipboard.reset()
        // Only types in FileTask.transferTypes can become a TargetFolderTask.
        if (target == null || files.isEmpty() || taskType == null || taskType !in FileTask.transferTypes) {
            logAndShowMessage("Cannot $taskType files (${files.size}) from clipboard to $target")
            return
        }

        // Only a download started with a follow-up type carries an extra. Example: downloading
        // "a.pdf" to folder D for OpenWith gives from = D.createChild("a.pdf") and original = the
        // remote URL. For Share, each file gets one child URL in D.
        val taskExtra = when (secondaryType) {

            FileTask.Type.OpenWith -> {
                val from = target.createChild(files.first().realName)
                val original = files.first().url
                // The flag must be set for OpenWith; downloadFiles always sets it, and a null here
                // throws.
                OpenWithExtra(from, original, flag!!)
            }

            FileTask.Type.Share -> {
                val uris = files.map { target.createChild(it.realName) }
                ShareExtra(uris)
            }

            else -> null
        }
        // The outcome comes back through someTaskUpdatedEvent and processTasks.
        fileTasksManager.enqueue(TargetFolderTask(taskType, target, files, taskExtra))
        clearSelection()
        onFileActionFinished()
    }

    /**
     * An empty list is reported instead of enqueuing a DeleteTask with no files.
     */
    private fun deleteFiles(files: List<FsFile>) {
        if (files.isNotEmpty()) {
            fileTasksManager.enqueue(DeleteTask(files, FileTask.Type.Delete))
        } else {
            logAndShowMessage("Empty file list on delete confirmed")
        }
    }

    /**
     * Points the clipboard at the app downloads folder and pastes. When the folder URL can't be
     * resolved and manual setup for the external SD card is possible, the failure is treated as
     * denied access. After access is granted, onPartitionAccessGranted calls this again while the
     * clipboard type is still Download.
     */
    private fun retryDownload() {
        try {
            val downloadsAbsolutePath = appFolders.downloadsDir.absolutePath
            val partitionsManager = partitionsPresenter().partitionsManager()
            val folderUrl = partitionsManager.toFsUrl(downloadsAbsolutePath)
                ?: throw Exception("Cannot resolve url of $downloadsAbsolutePath")
            fileClipboard.targetUrl = folderUrl
            pasteFromClipboard()
        } catch (t: Throwable) {
            if (permissionsManager.canTryManuallySetupForExtSdCard) {
                partitionsPresenter().handleAccessError(LinuxPartitionAccessDeniedException())
            } else {
                val errorMessage: UiText = PlainUiText("Cannot download file(s): ${t.message}")
                postEffect(ToastAction(errorMessage))
                logger.logException(t)
            }
        }
    }

    /**
     * Partition errors start the access flow, and SibErrorInfo errors not stopped by the user
     * become an error toast. Any other error, including a user stop, is only recorded.
     */
    private fun handleFailedTask(task: FileTask) {
        val error = task.error
        when {

            error is PartitionException -> partitionsPresenter().handleAccessError(error)

            error is SibErrorInfo && !error.isStoppedByUser() -> showTaskError(task)

            else -> logger.recordError(TAG, "Incorrect exception of failed task: $error $task", null)
        }
    }

    /**
     * Handles one finished task, then marks it trashed so processTasks skips it afterwards.
     */
    private fun processFinishedTask(task: FileTask, navigateBrowserToTarget: Boolean) {
        // The two flags compare the shown folder with the task's commonParentUrl and with its url.
        val targetFolder = currentFolder?.url?.fullUrl
        val browserTargetOfTask = targetFolder == task.commonParentUrl.fullUrl
        val browserOriginOfTask = targetFolder == task.url?.fullUrl
        // Which of the task's folders counts as "shown in the browser" depends on the task type
        val browserShowsTask = when (task.type) {
            FileTask.Type.Download, FileTask.Type.Upload, FileTask.Type.Copy -> browserOriginOfTask
            FileTask.Type.Cache -> browserTargetOfTask
            else -> browserTargetOfTask || browserOriginOfTask
        }

        // A failed Cache task takes its op from its extra, so the retry dialog can repeat an open
        // or a share. A failed task in Error status is expected to carry an error.
        if (task.status == FileTask.Status.Error) {
            if (task.type == FileTask.Type.Cache) {
                val type = when (task.extra) {
                    is OpenWithExtra -> FileTask.Type.OpenWith
                    is ShareExtra -> FileTask.Type.Share
                    else -> null
                }
                resolveCacheError(task.files, type, task.error!!)
            }
            // Errors of tasks shown in the browser go through handleFailedTask; other errors are
            // shown directly as a toast.
            if (task is TargetFolderTask || task is DeleteTask) {
                if (browserShowsTask) {
                    handleFailedTask(task)
                } else {
                    showTaskError(task)
                }
            }
        } else if (task.status == FileTask.Status.Success) {
            // Refresh is skipped when processTasks already refreshed, for DownloadCached, and for
            // Cache tasks that are not a MoveTask.
            if (!navigateBrowserToTarget && browserShowsTask && task.type != FileTask.Type.DownloadCached &&
                (task.type != FileTask.Type.Cache || task is MoveTask)
            ) {
                logger.logVerbose(TAG, "Refresh browser after $task")
                refreshFolder()
            }
            // With an extra and the browser on the target, the file is opened or shared at once;
            // otherwise a snackbar offers to do it. Without an extra, Download and Upload offer to
            // open the folder.
            task.extra?.also {
                if (browserTargetOfTask) {
                    if (it is OpenWithExtra) {
                        tryOpenFileOfTask(task, it)
                    } else if (it is ShareExtra) {
                        shareLocalFiles(it.urls)
                    }
                } else {
                    if (it is OpenWithExtra) {
                        showOpenFileSnackBar(task, it)
                    } else if (it is ShareExtra) {
                        showShareFilesSnackBar(task, it)
                    }
                }
            } ?: run {
                if (task.type.isAnyOf(FileTask.Type.Download, FileTask.Type.Upload)) {
                    showOpenFolderSnackBar(task)
                }
            }
        }
        // Shown for every MoveTask, whatever its status.
        if (task is MoveTask) {
            showFileSavedSnackbar()
        }
        // A trashed task is never picked again by processTasks.
        task.markTrashed()
    }

    /**
     * The snackbar action ends the screen with the folder.
     */
    private fun showFileSavedSnackbar() {
        val message = ResourceUiText(R.string.file_saved_snackback_title)
        val actionTitle = ResourceUiText(R.string.file_saved_snackback_action)
        val onActionClick = { finishWithFolder() }
        val snackBar = DialogMessage(message, actionTitle, onActionClick, null)
        postSnackbar(snackBar)
    }

    /**
     * Opens the local copy in extra.localUrl, passes null for the second argument, and passes the
     * extra's editing value.
     */
    private fun tryOpenFileOfTask(task: FileTask, extra: OpenWithExtra) {
        launchCoroutine {
            openingPresenter.openFile(extra.localUrl, null, extra.editing)
        }
    }

    /**
     * Counts tasks on the shown folder's root whose target path plus current parent path equals
     * that folder's path. It returns true only when the count matches the last pass, was not zero,
     * and the names changed. Example: ["a.txt"] then ["b.txt"] gives true, so a file finished and
     * the next began. ["a.txt"] then [] gives false, and the first pass, starting from an empty
     * list, is also false.
     */
    private fun hasFolderChanged(tasks: List<FileTask>): Boolean {
        val currentUrl = currentFolder?.url ?: return false
        val folderModifyingTasks = tasks.filter {
            it is TargetFolderTask && currentUrl.rootId == it.targetFolderUrl.rootId &&
                (it.targetFolderUrl.path + it.progressSource.currentParentPath) == currentUrl.path
        }
        val newFileNames = folderModifyingTasks.map { it.progressSource.currentFileName }
        val nothingAdded = lastFileNames.size
        val wasLastTask = newFileNames.size == nothingAdded
        val setChanged = newFileNames != lastFileNames
        // Stored on every call, whichever result is returned.
        lastFileNames = newFileNames
        if (wasLastTask && nothingAdded != 0 && setChanged) {
            return true
        }
        return false
    }

    /**
     * Shows the streaming UI, then opens the file's own URL without caching it first.
     */
    protected open fun streamFileToExternalViewer(file: FsFile) {
        launchCoroutine {
            showFileStreaming(file)
            openingPresenter.openFile(file.url, null, true)
        }
    }

    /**
     * A null result from the cache task means nothing is opened. Otherwise exactly one local file
     * is expected, and it is opened along with a content URI of the remote file. Failures go to
     * the cache-error dialog as OpenWith.
     */
    internal suspend fun cacheFileToOpen(fileToStream: FsFile, editing: Boolean) {
        try {
            val localFiles =
                fileCacher.startCacheFilesTask(listOf(fileToStream), FileTask.Type.OpenWith, editing)
            if (localFiles != null) {
                val uri = uriProvider.toUri(fileToStream.url)
                openingPresenter.openFile(localFiles.single(), uri, editing)
            }
        } catch (t: Throwable) {
            resolveCacheError(listOf(fileToStream), FileTask.Type.OpenWith, t)
        }
    }

    /**
     * User stops and coroutine cancellation end here silently. Disk-full errors are not recorded
     * but still show a dialog. With one file, the user is offered a download that keeps op as its
     * follow-up: OpenWith gives downloadFile(file, OpenWith, false) and then an OpenWithExtra with
     * editing false. With several files, the user is offered a larger cache.
     */
    protected fun resolveCacheError(files: List<FsFile>, op: FileTask.Type?, error: Throwable) {
        val isStopError = (error is SibErrorInfo) && error.isStoppedByUser() ||
            error is CancellationException
        if (isStopError) {
            return
        }
        val isDiskFullExc = error is SibErrorInfo && error.sibErrorType == SibErrorInfo.SibErrorType.DISK_FULL
        if (!isDiskFullExc) {
            logger.recordError(TAG, "Cache error", error)
        }
        if (files.size == 1) {
            val singleFile = files.single()
            logger.logInfo(TAG, "Ask download ${singleFile.url.fullUrl}")
            val dialog: (AlertDialog.Builder) -> AlertDialog.Builder = { builder ->
                builder.setMessage(app.getString(R.string.file_is_larger_than_cache, singleFile.displayName))
                    .setPositiveButton(R.string.download) { _, _ -> downloadFile(singleFile, op, false) }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
            }
            postEffect(DialogAction(dialog))
        } else {
            logger.logInfo(TAG, "Ask increase cache for $op ")
            val dialog: (AlertDialog.Builder) -> AlertDialog.Builder = { builder ->
                builder.setMessage(app.getString(R.string.increase_cache_consent))
                    .setPositiveButton(R.string.increase) { _, _ -> increaseCacheAndRepeat(files, op) }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
            }
            postEffect(DialogAction(dialog))
        }
    }

    /**
     * The selection is locked only while a folder is being picked.
     */
    final override fun isSelectionLocked(): Boolean {
        return fileClipboard.taskType == FileTask.Type.SelectFolder
    }

    /**
     * An empty list means the selection; the dialog builder receives the files and this view
     * model.
     */
    private fun requestDeleteFiles(selectedFiles: List<FsFile>) {
        val confirmFiles = selectedFiles.ifEmpty(::takeSelectedFiles)
        postEffect(DialogAction(DeleteDialogBuilder(confirmFiles, this)))
    }

    /**
     * A null result from the cache task means nothing is shared; errors offer the cache dialogs
     * for Share.
     */
    private suspend fun cacheFilesToShare(filesToCache: List<FsFile>) {
        try {
            logger.logVerbose(TAG, "Cache files to share: ${filesToCache.map { it.realName }}")
            val localUris =
                fileCacher.startCacheFilesTask(filesToCache, FileTask.Type.Share, null)
            if (localUris != null) {
                shareLocalFiles(localUris)
            }
        } catch (t: Throwable) {
            resolveCacheError(filesToCache, FileTask.Type.Share, t)
        }
    }

    /**
     * Posts the chooser from createShareIntent as a StartIntent with 0 as its second argument.
     */
    private fun shareLocalFiles(shareUrls: List<FsUrl>) {
        launchCoroutine {
            logger.logVerbose(TAG, "Share local files: ${shareUrls.map { it.fileName }}")
            val chooserIntent = fileSharer.createShareIntent(shareUrls)
            postEffect(StartIntent(chooserIntent, 0))
        }
    }

    /**
     * Zero or several files are both labelled "Multiple files".
     */
    private fun showOpenFolderSnackBar(task: FileTask) {
        val file = task.files.singleOrNull()
        val fileName = file?.realName ?: "Multiple files"
        val message = createTaskMessage(task, fileName)
        val actionTitle = ResourceUiText(R.string.open_folder_snackbar_action)
        val onActionClick = OpenFolderAction(task, this)
        postSnackbar(DialogMessage(message, actionTitle, onActionClick, null))
    }

    /**
     * The message names the original remote file, not the cached copy.
     */
    private fun showOpenFileSnackBar(task: FileTask, extra: OpenWithExtra) {
        val file = extra.originalUrl
        val message = createTaskMessage(task, file.fileName)
        val actionTitle = ResourceUiText(R.string.open)
        val onActionClick = { tryOpenFileOfTask(task, extra) }
        val snackBarMessage = DialogMessage(message, actionTitle, onActionClick, null)
        postSnackbar(snackBarMessage)
    }

    /**
     * One URL gives its file name; any other count gives "Multiple files".
     */
    private fun showShareFilesSnackBar(task: FileTask, extra: ShareExtra) {
        val file = extra.urls.singleOrNull()
        val fileName = file?.fileName ?: "Multiple files"
        val message = createTaskMessage(task, fileName)
        val actionTitle = ResourceUiText(R.string.share)
        val onActionClick = { shareLocalFiles(extra.urls) }
        val snackBarMessage = DialogMessage(message, actionTitle, onActionClick, null)
        postSnackbar(snackBarMessage)
    }

    /**
     * The message names the file the task was working on when it stopped.
     */
    private fun showTaskError(task: FileTask) {
        val message = createTaskMessage(task, task.progressSource.currentFileName)
        logger.logInfo(TAG, "Show error SnackBar of $task")
        postEffect(ToastAction(message))
    }

    /**
     * The conflict is marked handled before the dialog opens, so later processTasks passes wait
     * for the answer instead of opening the dialog again.
     */
    private fun showConflictForTask(it: FileTask) {
        val conflict = it.progressSource.currentConflict
        conflict?.isHandled = true
        logger.logInfo(TAG, "Show conflict dialog for $it")
        showConflictDialog()
    }

    /**
     * With several files, the one whose name, wrapped in separators, prefixes currentFilePath is
     * chosen; the first file is the fallback. Example: with files "docs" and "pics" and
     * currentFilePath "/docs/x.txt", "/docs/x.txt/" starts with "/docs/", so docs is chosen. The
     * trailing separator keeps "doc" from matching.
     */
    private fun notifyTaskFile(task: FileTask?) {
        if (task == null) {
            showTaskResult(null, null)
            return
        }
        val files = task.files
        val progressSource = task.progressSource
        var file = files.singleOrNull()
        if (file == null) {
            file = files.find {
                progressSource.currentFilePath.withTrailingSeparator()
                    .startsWith(
                        it.realName.withLeadingSeparator().withTrailingSeparator()
                    )
            } ?: files.first()
        }
        // A cache task is shown as a virtual, non-folder copy named after the file being cached,
        // or with no file when that name is empty.
        if (task is CacheTask) {
            val currentFile = task.operationProgress.currentFileName
            val taskFile = file.copy(realName = currentFile, isFolder = false, isVirtual = true)
            showTaskResult(task, taskFile.takeIf { currentFile.isNotEmpty() })
        } else {
            showTaskResult(task, file)
        }
    }

    /**
     * True only while the home folder properties are still null, so callers know they must wait
     * for them before deciding on streaming.
     */
    private fun isStreamableMedia(file: FsFile): Boolean {
        return file.type.isAnyOf(FsFile.Type.Audio, FsFile.Type.Video) &&
            FileBrowserViewModelWithFolderNavigation.supportsFolderNavigation(file.url) &&
            homeFolderProperties == null
    }

    /**
     * Navigation stays allowed in the SelectFolder, SelectFile and Upload modes.
     */
    final override fun isNavigable(): Boolean {
        return isSelectionLocked() || fileClipboard.taskType.isAnyOf(
            FileTask.Type.SelectFile,
            FileTask.Type.Upload
        )
    }

    /**
     * Writable-folder results go to the partitions presenter in a coroutine; all other results
     * take the permissions fallback.
     */
    fun handle(result: IntentResult) {
        if (partitionsPresenter().isWritableFolderResult(result)) {
            launchCoroutine {
                partitionsPresenter().handle(result)
            }
        } else {
            appPermissions().handleFallbackResult(result)
        }
    }

    fun handleOtherResult(result: PermissionResult) {
        appPermissions().handlePermissionResult(result)
    }

    final override fun openPartitionFolder(folder: FsFile) {
        navigateToFileRoot(folder, null)
    }

    /**
     * When the content resolver cannot tell the MIME type, the file name's extension gives it.
     */
    fun resolveFileUri(fileUrl: FsUrl): Pair<Uri?, String> {
        val fileUri = uriProvider.toUri(fileUrl)
        val mimeType = app.contentResolver.getType(fileUri)
        // Example: for "song.mp3" with no resolver type, the type comes from mimeTypeForExtension
        // of the extension extracted by extensionFromName.
        return Pair(fileUri, mimeType ?: FsFile.mimeTypeForExtension(FsFile.extensionFromName(fileUrl.fileName)))
    }

    /**
     * A local root whose URL equals the folder's URL is navigated in place; any other folder opens
     * as a new root. Bookmarking is turned off for the app downloads folder. folder.rootUrl must
     * be non-null.
     */
    private fun navigateToFileRoot(folder: FsFile, homePageToConfigure: List<String>?) {
        if (rootUrl.fsType.isLocal && rootUrl.fullUrl == folder.url.fullUrl) {
            navigateToFolder(folder)
        } else {
            val downloadsUrl = FsType.LOCAL_UNIX.prefix + appFolders.downloadsPath.withLeadingSeparator()
            val disableBookmarking = folder.url.fullUrl == downloadsUrl
            navigateToRoot(
                FileBrowserRoot(
                    folder.rootUrl!!,
                    folder,
                    false,
                    disableBookmarking,
                    homePageToConfigure
                )
            )
        }
    }

    /**
     * For streamable media, the menu waits for the home folder properties, because getFileActions
     * needs them to offer Stream.
     */
    fun onItemMenuClick(item: BrowserEntry) {
        val file = item.file
        if (isStreamableMedia(file)) {
            doAfterAwaitingFolderProperties {
                showFileActions(file)
            }
        } else {
            showFileActions(file)
        }
    }

    /**
     * Selection mode wins, then folder navigation, then picking in the Upload and SelectFile
     * modes; files open only when the screen is not navigable.
     */
    fun onItemClick(item: BrowserEntry) {
        launchCoroutine {
            if (isSelectionMode()) {
                onItemSelected(item)
            } else if (item.file.isFolderOrFolderLink) {
                navigateToFolder(item.file)
            } else if (fileClipboard.taskType.isAnyOf(FileTask.Type.Upload, FileTask.Type.SelectFile)) {
                onItemSelected(item)
            } else if (!isNavigable()) {
                openFile(item.file, false)
            }
        }
    }

    /**
     * Tried in order: image viewer, video viewer when the file can be streamed, one wait for
     * properties, audio viewer, direct open for local files, and caching for all else. forceClient
     * skips the viewers. The retry passes checkProperties false so it cannot wait again. Example:
     * a remote video opened before its properties load waits, retries, and without streaming
     * support falls through to caching.
     */
    private fun openFile(file: FsFile, forceClient: Boolean, checkProperties: Boolean = true) {
        launchCoroutine {
            logger.logInfo(TAG, "openFile ${file.realName}")
            onFileOpening(file)
            when {
                file.type == FsFile.Type.Image && !forceClient -> {
                    openImageFile(file)
                }

                file.type == FsFile.Type.Video && !forceClient && canStreamFile(file) -> {
                    openVideoFile(file)
                }

                !forceClient && checkProperties && isStreamableMedia(file) -> {
                    doAfterAwaitingFolderProperties {
                        openFile(file, forceClient, false)
                    }
                }

                file.type == FsFile.Type.Audio && !forceClient -> {
                    openAudioFile(file)
                }

                file.fsType.isLocal && !file.url.isInAdaptedRoot -> {
                    openingPresenter.openFile(file.url, null, forceClient)
                }

                else -> {
                    cacheFileToOpen(file, forceClient)
                }
            }
        }
    }

    /**
     * Streaming works when the home folder supports it or the file is local outside an adapted
     * root.
     */
    private fun canStreamFile(file: FsFile): Boolean {
        return homeFolderProperties?.supportsFileStreaming == true || file.fsType.isLocal && !file.url.isInAdaptedRoot
    }

    /**
     * The superclass handles the grant first; then a download still pending in the clipboard is
     * retried.
     */
    override fun onPartitionAccessGranted() {
        launchCoroutine {
            super.onPartitionAccessGranted()
            if (fileClipboard.taskType == FileTask.Type.Download) {
                retryDownload()
            }
        }
    }

    /**
     * SelectFile mode offers only SelectFile, and SelectFolder mode offers at most CreateFolder
     * and SelectFolder. Upload and Paste are considered only when folderPasteEnabled is false.
     * Paste is withheld when moving into the files' own parent, or when a clipboard item is this
     * folder or one of its ancestors. Example: "/a" in the clipboard with folder "/a/b" gives
     * "/a/b/", which starts with "/a/", so no Paste.
     */
    protected fun getAvailableActions(
        folder: FsFile,
        folderPasteEnabled: Boolean
    ): List<FileTask.Type> {
        val actions: MutableList<FileTask.Type> = mutableListOf()
        if (fileClipboard.taskType.isAnyOf(FileTask.Type.SelectFile)) {
            actions.add(FileTask.Type.SelectFile)
            return actions
        }
        if (!folder.cannotCreateFolders) {
            actions += FileTask.Type.CreateFolder
        }
        if (fileClipboard.taskType.isAnyOf(FileTask.Type.SelectFolder)) {
            actions.add(FileTask.Type.SelectFolder)
            return actions
        }
        if (!folderPasteEnabled && !folder.cannotPasteFiles) {
            if (!folder.fsType.isLocal) {
                actions += FileTask.Type.Upload
            }
            val pastingFiles = fileClipboard.selectedFiles
            if (pastingFiles.isEmpty()) {
                return actions
            }
            val folderUrl = folder.url.fullUrl.withTrailingSeparator()
            if (fileClipboard.taskType == FileTask.Type.Move &&
                pastingFiles.any { it.parentUrl.fullUrl == folder.url.fullUrl }
            ) {
                return actions
            }
            if (pastingFiles.any { folderUrl.startsWith(it.url.fullUrl.withTrailingSeparator()) }) {
                return actions
            }
            actions += FileTask.Type.Paste
        }
        return actions
    }

    /**
     * The pick and upload modes show only their own type. Otherwise the candidate list is cut down
     * to the actions that getFileActions allows for every selected file. Example: if one selected
     * file is local, Download is removed for the whole selection. The accept action follows the
     * selection, except in SelectFolder mode.
     */
    protected fun createBottomActionBarState(folderPasteEnabled: Boolean): BottomActionBarState {
        var showAcceptAction = true
        val selectedFiles = getSelectedFiles()
        val selected = selectedFiles.isNotEmpty()
        val taskType = fileClipboard.taskType
        val availableActions: List<FileTask.Type> =
            if (taskType.isAnyOf(FileTask.Type.Upload, FileTask.Type.SelectFolder, FileTask.Type.SelectFile)) {
                listOfNotNull(taskType)
            } else if (!selected) {
                listOf()
            } else {
                val actions = mutableListOf(
                    FileTask.Type.Copy,
                    FileTask.Type.Cut,
                    FileTask.Type.Delete,
                    FileTask.Type.Download,
                    FileTask.Type.Share
                )
                if (selectedFiles.size == 1) {
                    actions += listOf(
                        FileTask.Type.ViewInfo,
                        FileTask.Type.ShareFolder,
                        FileTask.Type.OpenWith,
                        FileTask.Type.Stream,
                        FileTask.Type.Rename
                    )
                }
                selectedFiles.forEach { file ->
                    val allowedActions = ActionsFactory.getFileActions(
                        file,
                        homeFolderProperties,
                        folderPasteEnabled
                    )
                    actions.retainAll { it in allowedActions }
                }
                actions
            }
        if (taskType == FileTask.Type.SelectFolder) {
            val folder = currentFolder
            if (!folderPasteEnabled || folder == null ||
                !getAvailableActions(folder, selected).contains(FileTask.Type.SelectFolder)
            ) {
                showAcceptAction = false
            }
        } else {
            showAcceptAction = selected
        }
        return BottomActionBarState(availableActions, showAcceptAction, false)
    }

    /**
     * postValue may be called from any thread; when several values are posted before the main
     * thread runs, only the last is delivered.
     */
    protected fun postSnackbar(snackBar: UiMessage) {
        snackbarChannel.postValue(snackBar)
    }

    fun postEffect(event: UiAction) {
        eventsChannel.postValue(event)
    }

    /** The private actions that this file's extensions and action classes call. */
    internal suspend fun cacheFilesToShareSuspend(files: List<FsFile>) = cacheFilesToShare(files)

    internal fun shareLocalFilesAccess(shareUrls: List<FsUrl>) = shareLocalFiles(shareUrls)

    internal fun showMessageAccess(message: String) = logAndShowMessage(message)

    internal fun deleteFilesAccess(files: List<FsFile>) = deleteFiles(files)

    internal fun navigateToFileRootAccess(folder: FsFile, homePageToConfigure: List<String>?) =
        navigateToFileRoot(folder, homePageToConfigure)

    internal fun openFileAccess(file: FsFile, forceClient: Boolean, checkProperties: Boolean) =
        openFile(file, forceClient, checkProperties)

    /**
     * Reloads the shown folder after task results.
     */
    protected fun refreshFolder() = reloadFolder()

    /**
     * The URIs are read before reset() clears them. Failures are logged and shown as a toast.
     */
    protected fun receiveFilesFromOtherApp(receivingFileName: String?) {
        try {
            val receivingUris = fileClipboard.selectedUris
            fileClipboard.reset()
            // A null current folder passes a null target URL to receiveSharedFiles.
            fileCacher.receiveSharedFiles(receivingUris, currentFolder?.url, receivingFileName)
            onFileActionFinished()
            refreshPage()
        } catch (t: Throwable) {
            logger.logError(TAG, "Cannot receive files from another app", t)
            postEffect(ToastAction(PlainUiText("Cannot receive file(s): ${t.message}")))
        }
    }
}
