/*
 * Drives an image viewer screen by keeping the list of images to show in LiveData and passing
 * download, share, delete and save actions to the matching action presenters. open must be called
 * first. It hands the URI to those presenters, shows a placeholder item at once, and then fills
 * the list in a background task, either from the cached folder listing or from the single fetched
 * file. Share, delete and download act on the item at selectedIndex.
 */
package com.evvitia.viewers.image.screen

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.events.ThemeColors
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.operations.actions.SingleFileActionPresenter
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import com.evvitia.filesystems.util.async.TaskScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.ListState
import com.evvitia.viewers.image.loader.ImageLoader
import imageitems.FileItem as FileMenuArgs
import imageitems.NameItem
import imageitems.ImageItem as SchedulerDefaults
import imageitems.UriItem
import ui.lifecycle.ScopedComponent
import java.io.File

class ImageViewerPresenter(
    private val holder: ViewHost,
    private val downloadingPresenter: FileDownloadingPresenter,
    private val sharingPresenter: FileSharingPresenter,
    private val deletingPresenter: FileDeletingPresenter,
    private val savingPresenter: FileSavingPresenter,
) : ScopedComponent(holder.operationsHost) {

    /**
     * Starts with no value; open sets it directly, while the background loads use postValue.
     */
    private val mutableImages = MutableLiveData<List<SchedulerDefaults>>()
    val images: LiveData<List<SchedulerDefaults>> = mutableImages
    /**
     * Computed once, on the first isOnAndroidTv call.
     */
    private val isOnAndroidTvLazy = lazy { ThemeColors.isOnAndroidTv(holder.app) }
    private val taskScope: TaskScope = createTaskScope()
    private var openedUri: Uri? = null
    val imageLoader: ImageLoader
        get() = holder.imageLoader

    private fun loadImagesInFolder(fsUrl: FsUrl, entries: List<BrowserEntry>) {
        taskScope.createTask {
            val images = entries
                .asSequence()
                .filter { it.file.type == FsFile.Type.Image }
                .map { FileMenuArgs(it.file) }
                .toList()
            // Gives -1 when the opened name is missing. For example, entries a.jpg, notes.txt and
            // b.png opened at b.png give images a.jpg and b.png, with index 1.
            currentIndex = images.indexOfFirst { it.file.realName == fsUrl.fileName }
            mutableImages.postValue(images)
        }
            .withOnError(holder.logger::logException)
            .start()
    }

    private fun loadSingleImage(fsUrl: FsUrl) {
        // Fetches the FsFile through holder.operations with progress reporting, then replaces the
        // placeholder with one file item.
        taskScope.onStartCancellable { progressHolder ->
            val file = holder.operations.getFile(fsUrl, progressHolder)
            mutableImages.postValue(listOf(FileMenuArgs(file)))
        }
            .withOnError(holder.logger::logException)
            .start()
    }

    /**
     * Both failures pass null to onActionError. One is no selection; the other is an index that is
     * out of range or points at a placeholder rather than a file item.
     */
    private fun applyToSelectedImage(presenter: SingleFileActionPresenter) {
        selectedIndex.let { index ->
            if (index == null) {
                presenter.onActionError(null)
                return
            }
            images.value?.getOrNull(index).let { selectedItem ->
                if (selectedItem !is FileMenuArgs) {
                    presenter.onActionError(null)
                    return
                }
                presenter.actionOnFile(selectedItem.file)
            }
        }
    }

    /**
     * Within this class it is set only by the folder load, so it stays -1 after a single-image
     * load.
     */
    var currentIndex = -1
    var selectedIndex: Int? = null

    fun canSave(): Boolean {
        return savingPresenter.saveRequired
    }

    fun canShare(): Boolean {
        return sharingPresenter.sharingEnabled
    }

    fun isOnAndroidTv(): Boolean = isOnAndroidTvLazy.value

    fun open(uri: Uri) {
        // Only the first URI is used, so the presenters keep the URI they got first.
        if (openedUri != null) return
        openedUri = uri
        downloadingPresenter.setFileUri(uri)
        sharingPresenter.setFileUri(uri)
        deletingPresenter.setFileUri(uri)
        savingPresenter.prepareFile(uri)
        val uriItem = UriItem(uri)
        val fsUrl = FsFileProvider.parseFsUrl(uri)
        // Local files show their name while loading; remote or unparsable URIs show the URI item.
        if (fsUrl != null && !fsUrl.fsType.isRemote) {
            if (!fsUrl.fsType.isRemote) {
                mutableImages.value = listOf(NameItem(uri.path?.substringAfterLast(File.separatorChar) ?: ""))
            }
        } else {
            mutableImages.value = listOf(uriItem)
        }
        // Unparsable URIs stop here with just the URI item.
        fsUrl ?: return
        // A cached folder listing yields every image of that folder; without one, only the opened
        // file is loaded.
        cachedImages?.items?.let {
            loadImagesInFolder(fsUrl, it)
        } ?: run {
            loadSingleImage(fsUrl)
        }
    }

    fun saveImage() {
        savingPresenter.launchSave()
    }

    fun shareImage() {
        applyToSelectedImage(sharingPresenter)
    }

    fun deleteImage(fsFile: FsFile) {
        // Runs on the main thread, so images.value is read and set directly rather than posted.
        runTask {
            val images = images.value ?: return@runTask
            val fullUrl = fsFile.url.fullUrl
            // Placeholder items have no URL and are kept.
            val currentIndex = images.filter { (it as? FileMenuArgs)?.file?.url?.fullUrl != fullUrl }
            val newIndex = cachedImages?.items?.filter { it.file.url.fullUrl != fullUrl }
            // When cachedImages is null, the safe call skips the copy and its argument, so it
            // stays null.
            cachedImages = cachedImages?.copy(items = newIndex!!)
            // Deleting the last image closes the screen.
            if (currentIndex.isNotEmpty()) {
                mutableImages.value = currentIndex
            } else {
                holder.closeScreen()
            }
        }
    }

    fun deleteSelectedImage() {
        applyToSelectedImage(deletingPresenter)
    }

    fun downloadSelectedImage() {
        applyToSelectedImage(downloadingPresenter)
    }

    fun isSharingAvailable(): Boolean = sharingPresenter.sharingEnabled

    fun canDownload(): Boolean {
        return downloadingPresenter.isRemote
    }

    /**
     * Implemented by the screen, which must also close itself and supply the image loader.
     */
    interface ViewHost : FileDownloadingPresenter.FileDownloadingHolder, FileSharingPresenter.Host,
        FileDeletingPresenter.FileDeletingHolder {
        fun closeScreen()
        val imageLoader: ImageLoader
    }

    /** Runs the block on the main thread, in the holder's scope (it reads and sets the images). */
    private fun runTask(block: suspend CoroutineScope.() -> Unit) {
        lifecycle.scope.launch(Dispatchers.Main, block = block)
    }

    fun clearCache() {
        cachedImages = null
    }

    companion object {
        /**
         * Shared by every instance. open reads its items, deleteImage prunes them and clearCache
         * drops them.
         */
        var cachedImages: ListState? = null
    }
}
