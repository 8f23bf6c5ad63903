/*
 * Backs the action menu for one file whose arguments are read from the SavedStateHandle.
 * Construction injects the image loader and bookmarks repository, derives the display name, the
 * action list and a type code from the file, then starts an icon load and reads the bookmark state
 * once. The UI reads these through the getters and observes imageLiveData for the icon, and
 * onBookmarkClick changes the repository.
 */
package com.zenrevan.androidclient.file.action.menu

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.navigation.ReferenceViewModel
import com.zenrevan.androidclient.main.bookmarks.BookmarksRepository
import com.evvitia.filesystems.file.browser.FileBrowserViewModelWithFileActions
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.viewers.image.loader.ImageLoader
import app.di.StrictModeWrapper
import app.snackbar.FileActionMenuMap
import javax.inject.Inject
import imagemodel.FileTypePlaceholder
import imagemodel.LoadedImage

class FileMenuViewModel(app: Application, ssh: SavedStateHandle) : ReferenceViewModel(
    app,
    ssh
) {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var bookmarksRepository: BookmarksRepository

    /**
     * Initializers run in source order, so this injection has to stay above the second init block,
     * which uses both injected fields.
     */
    init {
        StrictModeWrapper.appComponent.inject(this)
    }

    private val fileMenuArgs = FileMenuDialogArgs.factory.fromSavedStateHandle(ssh)
    val file: FsFile
        get() = fileMenuArgs.file

    private val displayName = file.displayName

    private val fileActions =
        FileBrowserViewModelWithFileActions.getFileActions(
            file,
            fileMenuArgs.homeFolderProperties,
            fileMenuArgs.areOperationsAllowedInCurrentFolder
        )
    private val scope = getTaskScope()

    private val fileType: Int = FileActionMenuMap.instance.typeOf(file)

    private val imageLiveData = MutableLiveData<LoadedImage?>()
    private val isBookmarked: Boolean

    init {
        // Only media the loader supports gets an icon load; for any other file imageLiveData never
        // gets a value.
        if (imageLoader.isSupportedMedia(file)) {
            scope
                .onStartCancellable { task: OperationProgress ->
                    val callback = FileTypePlaceholder(fileType)
                    val image = imageLoader.loadIcon(
                        file,
                        null,
                        callback,
                        callback,
                        task
                    )
                    // A cancelled load posts nothing; postValue delivers the result to the main
                    // thread from the task's thread.
                    if (!task.isCancelled) {
                        imageLiveData.postValue(image)
                    }
                }
                // loading errors are ignored
                .withOnError { }
                .start()
        }
        // Read once at construction, so isBookmarked() does not change after onBookmarkClick.
        isBookmarked = bookmarksRepository.isBookmarked(file.url.fullUrl)
    }

    fun isBookmarked() = isBookmarked

    val fileType2: Int
        get() = fileType

    val fileActions2
        get() = fileActions

    val displayName2: String
        get() = displayName

    val imageLiveData2: MutableLiveData<LoadedImage?>
        get() = imageLiveData

    /**
     * Checks the repository again instead of the cached flag, so each click toggles from the
     * current stored state.
     */
    fun onBookmarkClick() {
        launch {
            if(bookmarksRepository.isBookmarked(file.url.fullUrl)){
                bookmarksRepository.removeBookmark(file.url.fullUrl)
            }else{
                bookmarksRepository.addBookmark(file)
            }
        }
    }
}
