/*
 * Loads the file-history list from a repository into view states and turns taps, long presses and
 * menu actions on its entries into UI effects (dialogs, toasts, activity starts) that are posted
 * on an event LiveData. To open an entry, its stored path and account are resolved to an FsUrl and
 * a type is guessed from the file extension. Audio, video and image files go to dedicated viewers,
 * remote files go straight to the file-opening presenter, and other files are cached first and
 * then opened. Before a viewer starts, the whole loaded history is copied into a static holder on
 * the viewer side to serve as its queue. Deleting or clearing entries reloads the list afterwards.
 */
package com.zenrevan.androidclient.main.history

import javax.inject.Inject
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.RemoteApi
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.ListState
import app.cache.AppFileCacher
import app.connections.RootsLoader
import app.events.DialogAction
import app.events.ToastAction
import app.events.UiAction
import app.history.HistoryRepository
import app.navigation.NavigationChannel
import app.resources3.StringIds
import app.snackbar.FileActionMenuMap
import com.zenrevan.androidclient.audio.NkAudioPlayerActivity
import com.zenrevan.androidclient.audio.NkAudioPlayerViewModel
import com.zenrevan.androidclient.file.provider.NoklFileProvider
import com.zenrevan.androidclient.gallery.NkImageViewerActivity
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.readers.text.NkTextViewerActivity
import com.zenrevan.androidclient.sources.history.HistoryEntry
import com.zenrevan.androidclient.video.NkVideoPlayerActivity
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.FsFile.Type
import com.evvitia.filesystems.file.operations.opening.FileOpeningPresenter
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.viewers.image.screen.ImageViewerPresenter
import com.evvitia.viewers.media.video.VideoPlayerPresenter
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import ui.lifecycle.BaseViewModel

/**
 * Serves as the host for its own FileOpeningPresenter, so the presenter's effects come back
 * through postEffect, launchActivity and resolveFileUri.
 */
class HistoryViewModel @Inject constructor(
    private val app: Application,
    private val historyStorage: HistoryRepository,
    private val connectionsManager: RootsLoader,
    private val logger: AppLogger,
    private val fileCacher: AppFileCacher,
    private val api: RemoteApi,
) : BaseViewModel(app), FileOpeningPresenter.FileOpeningHost {

    /**
     * Stays without a value until the first refresh posts one; buildSelectionState treats that
     * state as an empty list.
     */
    private val mutableHistory = MutableLiveData<List<HistoryEntryViewState>>()
    val history: LiveData<List<HistoryEntryViewState>> = mutableHistory

    /**
     * Holds a single slot, so a new event replaces one that observers have not yet received.
     */
    private val mutableEvents = MutableLiveData<UiAction>()
    val events: LiveData<UiAction> = mutableEvents.toMutable()

    val selection = NavigationChannel()

    private val taskScope = getTaskScope()
    /**
     * Created with this view model as its host.
     */
    private val fileOpeningPresenter = FileOpeningPresenter(this, app, logger)

    /**
     * Starts loading right away, so the list is usually filled by the time the screen observes it.
     */
    init {
        refreshHistory()
    }

    /**
     * Reads the history value at call time and mirrors each row as an FsFile whose name fills both
     * name arguments, whose size comes from the entry and whose three long fields are zero; an
     * unloaded history gives an empty queue.
     */
    private fun buildSelectionState(): ListState {
        return ListState(
            (history.value ?: emptyList()).map { entry ->
                BrowserEntry(
                    false,
                    null,
                    null,
                    FsFile(
                        entry.url.fileName,
                        entry.url.fileName,
                        false,
                        false,
                        true,
                        entry.entry.sizeBytes,
                        0L,
                        0L,
                        0L,
                        false,
                        entry.url.rootFsUrl,
                        entry.url.parentUrl.path,
                    ),
                    false,
                    false,
                )
            },
            false,
            null,
        )
    }

    /**
     * Uses postValue, so presenters and background tasks can call it from any thread.
     */
    override fun postEffect(event: UiAction) {
        mutableEvents.postValue(event)
    }

    /**
     * The refresh runs after the clear inside the same task, so the reloaded list reflects the
     * cleared storage.
     */
    fun clearHistory() {
        launchTask {
            historyStorage.clearHistory()
            refreshHistory()
        }
    }

    /**
     * Overrides any component already set on the intent, so every activity the presenter asks for
     * opens in the text viewer.
     */
    override fun launchActivity(intent: Intent) {
        intent.setClass(app, NkTextViewerActivity::class.java)
        postEffect(StartIntent(intent))
    }

    fun onItemClick(item: HistoryEntry) {
        openHistoryEntry(item, openWith = false)
    }

    fun onItemLongClick(item: HistoryEntry) {
        val dialogEvent = DialogAction {
            it.setTitle(StringIds.delete_history_entry)
                .setPositiveButton(StringIds.delete) { _, _ -> deleteEntry(item) }
                .setNegativeButton(StringIds.cancel) { _, _ -> }
        }
        // Assigned with value rather than postValue, so this must run on the main thread.
        mutableEvents.value = dialogEvent
    }

    override fun installApk(apkUri: Uri, apkName: String, mimeType: String?): Boolean {
        throw UnsupportedOperationException("Not implemented yet")
    }

    /**
     * Only OpenWith and OpenFileLocation do anything; every other action is ignored.
     */
    fun onMenuAction(action: HistoryMenuAction, item: HistoryEntryViewState) {
        when (action) {
            HistoryMenuAction.OpenWith -> openHistoryEntry(item.entry, openWith = true)
            HistoryMenuAction.OpenFileLocation -> openFileLocation(item.entry)
            else -> {
            }
        }
    }

    fun onSelect(item: HistoryEntryViewState) {
        selection.navigate(HistoryMenuDirections.create(item))
    }

    fun onPreferencesClick() {
        selection.navigate(HistoryMenuDirections.empty())
    }

    fun refreshHistory() {
        launchTask {
            val entries = historyStorage.getHistory()
            mutableHistory.postValue(entries.map { toViewState(it) })
        }
    }

    /**
     * Picks the icon from the file name and uses the parent folder's display URL as the secondary
     * text.
     */
    private fun toViewState(entry: HistoryEntry): HistoryEntryViewState {
        val url = entry.toFsUrl()
        return HistoryEntryViewState(
            iconRes = FileActionMenuMap.iconFor(url.fileName),
            title = url.fileName,
            comment = url.parentUrl.displayUrl,
            entry = entry,
            url = url,
        )
    }

    /**
     * Derives the type in three steps: extension from the name, then MIME type, then FsFile type;
     * an unresolved path shows a not-found toast instead.
     */
    private fun openHistoryEntry(entry: HistoryEntry, openWith: Boolean) = launchTask {
        val fsUrl = connectionsManager.resolveFsUrl(entry.fullPath, entry.accountId)
        if (fsUrl != null) {
            val type = FsFile.typeForMimeType(
                FsFile.mimeTypeForExtension(FsFile.extensionFromName(fsUrl.fileName)),
            )
            openFile(fsUrl, type, openWith = openWith)
        } else {
            showFileNotFound()
        }
    }

    /**
     * The branches are checked in order, and openWith skips the first three; for example, an audio
     * file opened with openWith on a remote filesystem reaches the presenter directly.
     */
    private fun openFile(fileUrl: FsUrl, fileType: Type, openWith: Boolean) {
        launchTask {
            logger.logInfo(LOG_TAG, "openFile ${fileUrl.fileName}")
            when {
                fileType == Type.Audio && !openWith -> openAudioPlayer(fileUrl)
                fileType == Type.Video && !openWith -> openVideoPlayer(fileUrl)
                fileType == Type.Image && !openWith -> openImageViewer(fileUrl)
                fileUrl.fsType.isRemote() -> fileOpeningPresenter.openFile(
                    fileUrl,
                    null,
                    openWith,
                )

                else -> taskScope.onStartCancellable { opProgress ->
                    cacheFileToOpen(fileUrl, opProgress, openWith)
                }.start()
            }
        }
    }

    private fun openAudioPlayer(fileUrl: FsUrl) {
        // The queue has to be in place before the activity starts so the player can find it.
        // SINGLE_TOP reuses a player that is already on top.
        NkAudioPlayerViewModel.pendingQueue = buildSelectionState()
        val intent = Intent(app, NkAudioPlayerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.data = NoklFileProvider.buildProviderUri(fileUrl)
        postEffect(StartIntent(intent))
    }

    private fun openVideoPlayer(fileUrl: FsUrl) {
        VideoPlayerPresenter.playlistHolder = buildSelectionState()
        val intent = Intent(app, NkVideoPlayerActivity::class.java)
        intent.data = NoklFileProvider.buildProviderUri(fileUrl)
        postEffect(StartIntent(intent))
    }

    private fun openImageViewer(fileUrl: FsUrl) {
        ImageViewerPresenter.cachedImages = buildSelectionState()
        val intent = Intent(app, NkImageViewerActivity::class.java)
        intent.data = NoklFileProvider.buildProviderUri(fileUrl)
        postEffect(StartIntent(intent))
    }

    /**
     * The MIME type comes from the content resolver and may be null.
     */
    override fun resolveFileUri(fileUrl: FsUrl): Pair<Uri, String?> {
        val uri = NoklFileProvider.buildProviderUri(fileUrl)
        return uri to app.contentResolver.getType(uri)
    }

    /**
     * Unlike openHistoryEntry, this resolves synchronously on the calling thread and opens the
     * main screen at the file's parent folder.
     */
    private fun openFileLocation(saEntry: HistoryEntry) {
        val fileUrl = connectionsManager.resolveFsUrl(saEntry.fullPath, saEntry.accountId)
        if (fileUrl != null) {
            val file = FsFile.fromPath(fileUrl.parentUrl.path, fileUrl.rootFsUrl)
            val root = FileBrowserRoot(fileUrl.rootFsUrl, file, true, false)
            val intent = MainActivity.createIntent(app, root)
            postEffect(StartIntent(intent))
        } else {
            showFileNotFound()
        }
    }

    private fun showFileNotFound() {
        val event = ToastAction(ResourceUiText(StringIds.error_file_not_found))
        mutableEvents.postValue(event)
    }

    /**
     * The flag is shared with the delayed toast task and is set on every exit, whether the file
     * was cached, the task failed or it was cancelled. If caching takes 500 ms, the flag is true
     * by the 2000 ms check and no toast appears; if it takes 5 s, the toast appears at 2 s.
     */
    private suspend fun cacheFileToOpen(
        fileUrl: FsUrl,
        progress: OperationProgress,
        openWith: Boolean,
    ) {
        val fileCached = AtomicBoolean(false)
        try {
            // Tell the user about caching only if it takes noticeably long
            launchTask {
                delay(2000)
                if (!fileCached.get()) {
                    val event =
                        ToastAction(ResourceUiText(StringIds.file_to_be_cached), 0)
                    mutableEvents.postValue(event)
                }
            }
            val fileToOpen = api.resolve(fileUrl, progress)
            // Caching works on the resolved file, and the provider URI is built from the resolved
            // file's URL rather than from the original one.
            val cache = fileCacher.cacheFileIfAbsent(fileToOpen, null, progress)
            fileCached.set(true)
            val cacheToken = NoklFileProvider.buildProviderUri(fileToOpen.url)
            fileOpeningPresenter.openFile(cache, cacheToken, openWith)
        } catch (e: CancellationException) {
            fileCached.set(true)
            throw e
        } catch (t: Throwable) {
            fileCached.set(true)
            logger.logInfo(LOG_TAG, "cacheFileToOpen failed for ${fileUrl.fileName}: $t")
            showFileNotFound()
        }
    }

    /**
     * Reloads only after the delete has finished, so the removed row does not reappear.
     */
    private fun deleteEntry(entry: HistoryEntry) {
        launchTask {
            historyStorage.deleteHistoryEntry(entry.entryId)
            refreshHistory()
        }
    }

    /**
     * The full URL is rootUrl and path joined with no separator added; for example, "r" and
     * "/a.txt" give "r/a.txt".
     */
    private fun HistoryEntry.toFsUrl(): FsUrl {
        return FsUrl(rootUrl + path, rootUrl, path, "", accountId, rootName, 0, isSpecialRoot)
    }

    private companion object {
        private const val LOG_TAG = "HVM"
    }
}
