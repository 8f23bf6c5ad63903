/*
 * Tracks the files the user has selected in a browser list, keyed by full url, and derives
 * selection mode from whether any are selected. Toggling, clearing and taking a selection all pass
 * through refreshSelectionMode, which sets the mode flag and signals selectionState observers only
 * when the mode actually flips. The class also hands out highlight urls from the screen root once,
 * and orders back handling: clear the selection first, then climb folders, then exit or navigate
 * up at the root. Subclasses supply the lock, exit and navigation hooks.
 */
package com.evvitia.filesystems.file.browser

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection
import com.evvitia.filesystems.file.operations.tasks.taskType
import com.evvitia.filesystems.util.log.i
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.isAnyOf
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import java.util.concurrent.ConcurrentHashMap
import appsettings.AppPreferences
import com.evvitia.filesystems.file.browser.BrowserEntry

abstract class FileBrowserViewModelWithFileSelection(
    screenRoot: FileBrowserRoot,
    private val fileClipboard: FileTaskSelection,
    ssh: SavedStateHandle,
    app: Application,
    private val logger: AppLogger,
    userAccountStorage: UserAccountStorage,
    preferences: AppPreferences,
    operationsApi: FileOperations
) : FileBrowserViewModelWithFileList(ssh, screenRoot, app, logger, userAccountStorage, preferences, operationsApi) {

    /**
     * Mirrors whether selectedFiles is non-empty after each refresh; isSelectableItem and onBack
     * read it.
     */
    private var isSelectionMode = false

    private val selectionTrigger = MutableLiveData<Unit>()
    /**
     * Observers get one Unit per transition into or out of selection mode, not one per toggled
     * file.
     */
    val selectionState: LiveData<Unit> = selectionTrigger.toMutable()
    /**
     * Keyed by url.fullUrl, so putting the same file twice replaces the entry instead of
     * duplicating it.
     */
    private val selectedFiles: ConcurrentHashMap<String, FsFile> = ConcurrentHashMap()

    // Urls of files to highlight in the list; ignored when a saved folder exists.
    private val highlightedUrls: MutableSet<String> = screenRoot.fileUrlsToHighlight
        ?.toMutableSet()
        ?.takeUnless { hasSavedFolder() }
        ?: mutableSetOf()

    // Highlight urls not yet taken by consumeHighlights().
    private var pendingHighlights: List<String>? = highlightedUrls.toList().takeIf { it.isNotEmpty() }

    /**
     * notifyFolderChanged runs on every call, even when the mode is unchanged, while the trigger
     * fires only on a real change.
     */
    private fun updateSelectionMode(enabled: Boolean) {
        if (enabled != isSelectionMode) {
            isSelectionMode = enabled
            selectionTrigger.emitUnit()
        }
        notifyFolderChanged()
    }

    private fun putSelectedFile(file: FsFile) {
        selectedFiles[file.url.fullUrl] = file
    }

    private fun refreshSelectionMode() {
        updateSelectionMode(selectedFiles.isNotEmpty())
    }

    fun getSelectedFiles(): List<FsFile> = selectedFiles.values.toList()

    /**
     * Consumes the whole selection: files beyond the first are cleared along with it, and "first"
     * follows map iteration order, not the order of selection.
     */
    protected fun getFirstSelectedFile(): FsFile? = takeSelectedFiles().firstOrNull()

    /**
     * The list is copied before clearSelection runs, so the returned files survive the clear.
     */
    protected fun takeSelectedFiles(): List<FsFile> {
        return getSelectedFiles().also { clearSelection() }
    }

    protected abstract fun onSelectionChanged()

    internal fun clearSelection() {
        selectedFiles.clear()
        refreshSelectionMode()
        refreshPage()
    }

    /**
     * Adds the file if absent and removes it if present.
     */
    protected fun toggleFileSelection(file: FsFile) {
        val key = file.url.fullUrl
        val wasSelecting = selectedFiles.isNotEmpty()
        if (selectedFiles.containsKey(key)) {
            selectedFiles.remove(key)
        } else {
            putSelectedFile(file)
        }
        refreshSelectionMode()
        // The page refreshes only when the selection moves between empty and non-empty. For
        // example, picking the first file or removing the last one refreshes it, but picking a
        // second file does not.
        if ((selectedFiles.isNotEmpty()) != wasSelecting) {
            refreshPage()
        }
    }

    fun isSelectionMode(): Boolean = isSelectionMode

    /**
     * Read straight from the map, so it can answer before refreshSelectionMode has updated the
     * flag.
     */
    override fun isMultiSelectEnabled(): Boolean = !(selectedFiles.isEmpty())

    protected abstract fun isSelectionLocked(): Boolean

    fun isSelectableItem(item: BrowserEntry): Boolean {
        // Outside selection mode, or while a subclass locks selection, nothing is selectable.
        if (!isSelectionMode || isSelectionLocked()) return false
        // During a SelectFile task, folders and folder links cannot be selected.
        if (fileClipboard.taskType == FileTask.Type.SelectFile && item.file.isFolderOrFolderLink) return false
        return true
    }

    override fun isFileSelected(file: FsFile): Boolean = selectedFiles.containsKey(file.url.fullUrl)

    /**
     * Gives the highlights once; any later call returns an empty list.
     */
    fun consumeHighlights(): List<String> {
        val snapshot = pendingHighlights
        pendingHighlights = null
        return snapshot.orEmpty()
    }

    /**
     * True only when the item's url was present and is now removed, so each highlight is reported
     * at most once.
     */
    fun removeHighlighted(item: BrowserEntry): Boolean {
        return if (highlightedUrls.isNotEmpty()) {
            highlightedUrls.remove(item.file.url.fullUrl)
        } else {
            false
        }
    }

    // Shared back handling that respects selection mode and home folder checks.
    public override fun onBack() {
        // Back always ends an active selection first. For example, with two files selected, back
        // clears them and stays in the current folder.
        launch {
            logger.i("FBVM:FS", "back")
            if (isSelectionMode) {
                clearSelection()
            } else if (!getScreenRoot().canNavigateUpperThanFirstFolder && isAtFirstFolder()) {
                navigateUp()
            } else if (!isRootFolder) {
                navigateToParentFolder()
            } else {
                if (canExitSelection()) exitScreen() else navigateUp()
            }
        }
    }

    // True for files while a folder is being selected.
    fun isSelectableFolder(item: BrowserEntry): Boolean {
        return item.file.isFileOrFileLink && fileClipboard.taskType.isAnyOf(FileTask.Type.SelectFolder)
    }

    // Same as isSelectableItem, but without requiring selection mode.
    fun isItemPickable(item: BrowserEntry): Boolean {
        // Returns false only when selection is locked, or when a SelectFile task meets a folder or
        // folder link.
        return !isSelectionLocked() &&
            (fileClipboard.taskType != FileTask.Type.SelectFile || !item.file.isFolderOrFolderLink)
    }

    // Back at the root folder exits the screen when true, else navigates up.
    protected abstract fun canExitSelection(): Boolean

    // Navigation and exit hooks.
    protected abstract fun navigateUp(): Unit

    protected abstract fun exitScreen(): Unit

    companion object
}
