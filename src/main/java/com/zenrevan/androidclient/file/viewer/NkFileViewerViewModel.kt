/*
 * Backs a file viewer screen by acting as the holder for four file-action presenters and turning
 * their callbacks into LiveData events the screen observes. Intents and dialogs go out through
 * appEvents, action results through fileEvents and close requests through closeScreenEvents.
 * fileName carries the display name resolved in checkFileName. Services the presenters need, such
 * as operations, the cacher, the task manager and the permission granter, come from the
 * constructor. Deleting the shown file closes the screen, and opening a folder builds a browser
 * root and sends it as an intent to the main screen.
 */
package com.zenrevan.androidclient.file.viewer

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ui.lifecycle.BaseViewModel
import com.zenrevan.androidclient.file.operations.tasks.NoklFileTasksService
import com.zenrevan.androidclient.main.MainActivity
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.lifecycle.withLeadingSeparator
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.UiText
import app.events.AppDirectories
import app.events.DialogMessage
import app.events.UiAction
import sharing.FileSharer
import app.snackbar.FileActionMenuMap

abstract class NkFileViewerViewModel(
    override val app: Application,
    override val logger: AppLogger,
    private val api: FileOperations,
    private val fileCacher: FileCacher,
    private val appFolders: AppDirectories,
    private val fileTasksManager: FileTasksManager,
    private val fileSharer: FileSharer
) : BaseViewModel(app), FileDownloadingPresenter.FileDownloadingHolder, FileSharingPresenter.Host, FileDeletingPresenter.FileDeletingHolder,
    FileSavingPresenter.Holder {

    /** The main screen takes the file to save as a file sent to it. */
    override fun createBaseIntent(): Intent =
        Intent(Intent.ACTION_SEND, null, app, MainActivity::class.java)

    private val appEventsData = MutableLiveData<UiAction>()
    val appEvents = appEventsData.toMutable()

    private val fileEventsData = MutableLiveData<DialogMessage>()
    val fileEvents = fileEventsData.toMutable()

    private val closeScreenData = MutableLiveData<Unit>()
    val closeScreenEvents = closeScreenData.toMutable()

    private val fileNameData = MutableLiveData<String>()
    /**
     * Exposed read-only, so only checkFileName sets the name.
     */
    val fileName: LiveData<String> = fileNameData

    /**
     * Each presenter gets this view model as its holder and calls back into the overrides below.
     */
    val downloadingPresenter = FileDownloadingPresenter(this)
    val sharingPresenter = FileSharingPresenter(this)
    val deletingPresenter = FileDeletingPresenter(this)
    val savingPresenter = FileSavingPresenter(this)

    fun checkFileName(fileUri: Uri) {
        launch {
            // Any exception in parsing or lookup is logged under the FVVM tag and leaves the
            // current name unchanged.
            runCatching {
                val url = FsFileProvider.parseFsUrl(fileUri)
                // An app file-system URL supplies its own file name. Otherwise the name comes from
                // the document provider, then the URI's last path segment, then an empty string.
                // For example, a URI ending in /report.pdf whose provider reports no name yields
                // report.pdf. postValue is used because it works from any thread.
                fileNameData.postValue(if (url != null) {
                    url.fileName
                } else {
                    val singleFile = DocumentFile.fromSingleUri(app, fileUri)
                    singleFile?.name ?: fileUri.lastPathSegment ?: ""
                })
            }.onFailure {
                logger.recordError("FVVM", "Error on checking file name", it)
            }
        }
    }

    /** The file actions report from their worker threads, so their messages are posted. */
    override fun showMessage(event: DialogMessage) {
        fileEventsData.postValue(event)
    }

    fun closeScreen() {
        closeScreenData.emitUnit()
    }

    override val cacher get() = fileCacher

    override val operationsHost get() = taskRunner

    override fun onTaskStarted() {
        // Each started task calls the tasks service's start with the application context.
        NoklFileTasksService.start(app)
    }

    /** Posted: the file actions send their intents and dialogs from their worker threads. */
    fun onAppEvent(appEvent: UiAction) {
        appEventsData.postValue(appEvent)
    }

    override fun openFolder(folderFile: FsFile, fileUrlsToHighlight: List<String>) {
        launch {
            // Built from the local file-system prefix and the downloads path with a leading
            // separator, for comparison with the folder's full URL.
            val localFolderUrl = FsType.LOCAL_UNIX.prefix + appFolders.getDownloadsPath().withLeadingSeparator()
            // The folder opens as a local root only when it is the app's local folder itself
            val openingLocal = folderFile.url.fullUrl == localFolderUrl
            // rootUrl must not be null, or the !! throws inside the launched block. The two flags
            // passed are always each other's negation.
            val root = folderFile.rootUrl.let {
                FileBrowserRoot(
                    it!!,
                    folderFile,
                    !openingLocal,
                    openingLocal,
                    fileUrlsToHighlight
                )
            }
            val intent = MainActivity.createIntent(app, root)
            // Sent through onAppEvent, so the intent reaches observers as a posted value.
            onAppEvent(StartIntent(intent, 141))
        }
    }

    override val operations get() = api

    override fun getPermissionGranter() = fileSharer

    /**
     * Deleting the viewed file leaves nothing to show, so the screen closes.
     */
    override fun onDeleting(file: FsFile) {
        closeScreen()
    }

    override val taskManager get() = fileTasksManager

    override fun getFileCacher() = fileCacher

    /**
     * Presenters' intents take the same posted path as the other app events.
     */
    override fun startIntent(action: UiAction) = onAppEvent(action)

    override fun createMessage(task: FileTask, fileName: String): UiText {
        // The task's type and status are each mapped to a string resource. They are then filled,
        // with the file name, into the result template in that order. For example, for a file
        // named a.txt the template receives the type text, the status text and a.txt as its three
        // arguments.
        val type = app.getString(FileActionMenuMap.getFileOperationRes(task.type))
        val status = app.getString(FileActionMenuMap.getTaskStatusRes(task.status))
        val messageText = app.getString(
            com.zenrevan.androidclient.R.string.file_operation_result,
            type,
            status,
            fileName
        )
        return PlainUiText(messageText)
    }
}
