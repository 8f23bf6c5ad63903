package presenter

import androidx.lifecycle.LiveData
import app.browser.ImageBrowserActions
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.ListState
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.operations.OperationProgress

/**
 * What the browser's list and its rows ask of the screen: the listing and its loading state, the
 * layout, selection changes and the subtitles of folders (their item counts).
 */
interface BrowserPresenter : ImageBrowserActions {
    val newItems: LiveData<ListState>

    val isLoading: LiveData<Boolean>

    /** Emits when pull-to-refresh may have become allowed or disallowed (isRefreshDisabled). */
    val loadStateChanged: LiveData<Unit>

    /** Emits when the view type changed, so the list builds its layout again. */
    val layoutModeChanged: LiveData<Unit>

    /** Full urls of the items to scroll to once the list is shown. */
    val currentItems: List<String>

    val isRefreshDisabled: Boolean

    val isAnimationDisabled: Boolean

    fun reload()

    fun selectionChanged(item: BrowserEntry)

    /** The text of the fast scroller's popup at this item. */
    fun getSectionName(item: BrowserEntry): String

    suspend fun subtitleOf(file: FsFile, progress: OperationProgress): String
}
