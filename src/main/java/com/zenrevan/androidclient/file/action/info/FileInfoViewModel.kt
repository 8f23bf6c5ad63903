/*
 * Builds the details shown for one file, read from the saved-state arguments: name, type, path,
 * modification time, icon and size text. The `FileInfo` snapshot is made once with the first size
 * text. For a folder or folder link, that text is a "calculating" placeholder, and the real size
 * comes later through `liveData`. `computeFolderSize` fetches that size from `api` in a task
 * scope. It relies on the injection `init` block running before the one that starts the request.
 */
package com.zenrevan.androidclient.file.action.info

import javax.inject.Inject
import android.app.Application
import android.text.format.Formatter
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.di.StrictModeWrapper
import app.events.ThemeColors
import app.navigation.ReferenceViewModel
import api.RemoteApi
import app.resources3.StringIds as AppStringIds
import app.resources3.StringIds
import app.snackbar.FileActionMenuMap
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.viewers.image.loader.ImageLoader

class FileInfoViewModel(application: Application, ssh: SavedStateHandle) : ReferenceViewModel(application, ssh) {
    private val application = application

    /**
     * The file comes from the dialog arguments stored in the saved state handle, so it is
     * available again when the view model is recreated from that state.
     */
    private val file = FileInfoDialogArgs.factory.fromSavedStateHandle(ssh).file
    /**
     * Folders have no direct size, so they start with a placeholder text; a plain file's byte
     * count is formatted right away.
     */
    val sizeText = if (file.isFolderOrFolderLink) {
        ResourceUiText(AppStringIds.calculating_size)
    } else {
        createSizeText(file.sizeBytes)
    }
    /**
     * The size is captured once here, so for folders `fileInfo.sizeText` keeps the placeholder;
     * observers must use `liveData` for the computed value.
     */
    val fileInfo = createFileInfo(file, sizeText)

    private val sizeLiveData = MutableLiveData<UiText>()
    val liveData: LiveData<UiText> = sizeLiveData

    private val scope = createTaskScope()

    /**
     * Initializers run in source order, so this injection must stay above the `init` block that
     * calls `computeFolderSize`, which reads `api` and `logger`.
     */
    init {
        StrictModeWrapper.appComponent.inject(this)
    }

    @Inject
    lateinit var api: RemoteApi

    @Inject
    lateinit var logger: AppLogger

    @Inject
    lateinit var imageLoader: ImageLoader

    init {
        if (file.isFolderOrFolderLink) {
            computeFolderSize(file)
        }
    }

    /**
     * Asks the remote API for the folder's disk usage, passing the task's cancellation handle,
     * then publishes the formatted result; on error it publishes the "unknown" text instead and
     * logs the exception.
     */
    private fun computeFolderSize(file: FsFile) {
        scope.onStartCancellable {
            val sizeBytes = api.getDiskUsage(file.url, it)
            // `postValue` is used because this block runs as a task and may not be on the main
            // thread.
            sizeLiveData.postValue(createSizeText(sizeBytes))
        }.withOnError { e ->
            sizeLiveData.value = createSizeText(null)
            logger.logError("FBP", "Error on computing file disk usage", e)
        }.start()
    }

    data class FileInfo(
            val name: String,
            val type: String,
            val path: String,
            val sizeText: UiText,
            val lastModifiedTime: String,
            @DrawableRes val iconRes: Int
    )

    private fun createFileInfo(file: FsFile, sizeText: UiText) =
            FileInfo(
                    file.displayName, file.mimeType, file.url.displayUrl,
                    sizeText, ThemeColors.formatTime(file.modificationTimeSecs, application),
                    FileActionMenuMap.getFileIcon(file)
            )

    /**
     * A null size maps to the "unknown" string resource; otherwise the bytes are formatted for the
     * locale, e.g. 1536 becomes about "1.5 kB".
     */
    private fun createSizeText(size: Long?): UiText {
        return if (size != null) {
            PlainUiText(Formatter.formatFileSize(application, size))
        } else {
            ResourceUiText(R.string.unknown)
        }
    }
}
