/*
 * A base view model that lists a folder page by page, tracks the current folder and the chain of
 * folders leading to it, and caches home-folder properties in a map shared by every instance.
 * Setting currentFolder fires the sticky observer, which drops pending loadScope work and fetches
 * properties on folderScope; doAfterAwaitingFolderProperties waits up to three seconds for that
 * before running its block. loadFilesInFolder resolves the folder, publishes state, then fetches
 * pages under a mutex until a page comes back with an empty token. Subclasses supply prepareLoad,
 * which runs before the root folder is fetched.
 */
package com.evvitia.filesystems.file.browser

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.navigation.ReferenceViewModel
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsRoot
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.FilesPage
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.async.ensureActive
import com.evvitia.filesystems.util.lifecycle.launchAsync
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.lib_util.SibErrorInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

abstract class FileBrowserViewModelWithFolderNavigation(app: Application,
                                                        ssh: SavedStateHandle,
                                                        private val api: FileOperations,
                                                        private val logger: AppLogger,
                                                        val rootUrl: FsUrl) :

    ReferenceViewModel(app, ssh) {

    /**
     * Root folder entry fetched once by loadCurrentFolder and reused by getOrLoadCurrentFolder on
     * later loads with a null folder.
     */
    private var cachedRootFolder: FsFile? = null

    protected val currentFolderObservable: PublicObservable<FsFile?> = MutableObservable(null)
    protected var currentFolder: FsFile? by currentFolderObservable.asMutableObservable()
        private set

    private val pathChainObservable: PublicObservable<List<FsFile>> = MutableObservable(emptyList())
    protected var pathChain: List<FsFile> by pathChainObservable.asMutableObservable()
        private set
    /**
     * Holds the files listed so far for the current folder, replaced after every page; volatile so
     * that writes from load coroutines are seen by getLoadedFiles on other threads.
     */
    @Volatile
    protected var cachedPathChain: List<FsFile> = emptyList()
        private set

    private val loadMutex = Mutex()

    private val timeoutScope: TaskScope = createTaskScope()
    private val folderScope: TaskScope = createTaskScope()
    private val loadScope: TaskScope = createTaskScope()

    /**
     * Folders whose attributes are known, keyed by full URL, so that buildPathChain can reuse them
     * instead of bare entries built from the path alone.
     */
    private val foldersWithAttrs = ConcurrentHashMap<String, FsFile>()

    init {
        currentFolderObservable.observeSticky(
            taskRunner.owner,
            ::checkHomeFolderProperties)
    }

    private suspend fun awaitFolderProperties() {
        // Queues a task on folderScope that completes the deferred, then suspends until that task
        // has run.
        CompletableDeferred<Unit>().run {
            folderScope.createTask {
                complete(Unit)
            }.start()
            await()
        }
    }

    private fun checkHomeFolderProperties(folder: FsFile?) {
        // A folder change drops any block still waiting in doAfterAwaitingFolderProperties.
        loadScope.cancel()
        if (folder == null) {
            return
        }
        folderScope.onStartCancellable { progress ->
            fetchHomeFolderProperties(folder.url, progress)
        }.withOnError { error ->
            logger.logError(TAG, "Error on checking home folder properties", error)
        }.start()
    }

    private suspend fun checkServerOnline(
        rootFile: FsRoot, progress: OperationProgress, timeoutSeconds: Int): Boolean {
        val nameLoading = CompletableDeferred<String>()
        // A failing getDisplayName completes with an empty name, so an error counts the same as
        // offline.
        launchAsync {
            try {
                nameLoading.complete(api.getDisplayName(rootFile.url, progress))
            } catch (error: Throwable) {
                nameLoading.complete("")
            }
        }
        // On timeout the probe's progress is cancelled and the name is empty; only a non-empty
        // name means online.
        val rootName = withTimeoutOrNull(timeoutSeconds * 1000L) {
            nameLoading.await()
        } ?: run {
            progress.cancel()
            ""
        }

        return rootName.isNotEmpty()
    }

    /**
     * Watchdog: after 5 s, if the load is neither checked nor cancelled, it probes the root with a
     * 5 s limit; when offline it sets taskSpecificErrorType to 1 and cancels the load, which
     * throwIfTimedOut turns into a TIME_OUT error.
     */
    private fun checkTimeoutError(progress: OperationProgress) {
        timeoutScope.onStartCancellable { progress2 ->
            delay(5000)
            if (progress.checked || progress.isCancelled || progress2.isCancelled) {
                return@onStartCancellable
            }
            val root = FsRoot(rootUrl, "", false, "", false)
            val rootIsOnline = checkServerOnline(root, progress2, 5)
            if (!rootIsOnline && !progress.checked && !progress.isCancelled) {
                progress.taskSpecificErrorType = 1
                progress.cancel()
            }
        }.start()
    }

    protected fun doAfterAwaitingFolderProperties(block: () -> Unit) {
        loadScope.start {
            // The block runs even if the wait times out.
            withTimeoutOrNull(3000) {
                awaitFolderProperties()
            }
            block.invoke()
        }
    }

    private fun findHomeFolderProperties(): HomeFolderProperties? {
        val folder = currentFolder ?: return null

        // A root entry marked rootIsHome covers every folder; otherwise the entry for the folder's
        // top-level ancestor is used.
        HOME_FOLDER_CACHE[folder.rootUrl!!.fullUrl]?.run {
            if (rootIsHome) {
                return this
            }
        }

        return HOME_FOLDER_CACHE[getTopLevelUrl(folder.url).fullUrl]
    }

    /**
     * For path "/a/b/c": the prefix is removed to give "a/b/c", and the text before the first
     * separator gives "a", a child of the root; an empty path yields an empty child name.
     */
    private fun getTopLevelUrl(url: FsUrl): FsUrl {
        return url.rootFsUrl.createChild(
            url.path.removePrefix(File.separator).substringBefore(File.separatorChar)
        )
    }

    protected val homeFolderProperties: HomeFolderProperties?
        get() = findHomeFolderProperties()

    /**
     * Second-to-last entry of the chain; null while the chain has fewer than two folders.
     */
    protected val parentFolder: FsFile?
        get() = pathChain.getOrNull(pathChain.size - 2)

    protected val isRootFolder: Boolean
        get() {
            val path = currentFolder?.url?.path
            return path == null || path.isEmpty()
        }

    /**
     * For "/a/b" the split gives "", "a", "b"; empty segments are skipped, so the chain is entries
     * for "/a" and "/a/b", and the root gives an empty chain.
     */
    private fun buildPathChain(folder: FsFile): List<FsFile> {
        val pathChain = mutableListOf<FsFile>()
        var fullPath = ""
        folder.url.path.split(File.separatorChar).forEach {
            if (it.isNotEmpty()) {
                fullPath += File.separator + it
            }
            val url = rootUrl.createFileUrl(fullPath)
            val file = foldersWithAttrs[url.fullUrl] ?: FsFile.fromPath(fullPath, rootUrl)
            if (it.isNotEmpty()) {
                pathChain.add(file)
            }
        }
        return pathChain
    }

    private fun loadCurrentFolder(progress: OperationProgress): FsFile {
        try {
            if (rootUrl.fsType.isGoogleStorage()) {
                checkTimeoutError(progress)
            }
            prepareLoad(progress)
            // Folder and name are blanked so that the entry stands for the root itself.
            return api.getFile(rootUrl, progress).copy(folder = "", name = "").also {
                throwIfTimedOut(progress)
            }
        } catch (error: Throwable) {
            // A stop by the user that the watchdog caused is rethrown as a timeout instead.
            if (error is SibErrorInfo && error.isStoppedByUser) {
                throwIfTimedOut(progress)
            }
            throw error
        }
    }

    private fun FsFile.withKnownAttrs(progress: OperationProgress) =
        if (areAttrsKnown) this else api.getFile(url, progress)

    private fun getOrLoadCurrentFolder(progress: OperationProgress): FsFile {
        val folder = cachedRootFolder ?: loadCurrentFolder(progress)
        cachedRootFolder = folder
        return folder
    }

    private suspend fun reloadFolder(folderUrl: FsUrl, progress: OperationProgress) {
        // Fallback that replaces the whole listing in one call after a bad page token.
        cachedPathChain = api.listFiles(folderUrl, progress).also {
            coroutineContext.ensureActive()
        }
    }

    private suspend fun updateFolderState(folder: FsFile?) {
        if (folder != null) {
            if (folder.areAttrsKnown) {
                foldersWithAttrs[folder.url.fullUrl] = folder
            }
            pathChain = buildPathChain(folder)
        }
        // Checked before assigning currentFolder so that a cancelled load does not fire the
        // observer and start a property fetch.
        coroutineContext.ensureActive()
        currentFolder = folder
    }

    private fun fetchFilesPage(page: FilesPage, progress: OperationProgress): FilesPage {
        try {
            if (rootUrl.fsType.isGoogleStorage()) {
                checkTimeoutError(progress)
            }
            // Paged listing is requested only when the home properties say it is supported; with
            // no properties it is false.
            return api.listFilesPage(page, homeFolderProperties?.supportsPagedListing ?: false, progress).also {
                throwIfTimedOut(progress)
            }
        } catch (error: Throwable) {
            if (error is SibErrorInfo && error.isStoppedByUser) {
                throwIfTimedOut(progress)
            }
            throw error
        }
    }

    private fun throwIfTimedOut(progress: OperationProgress) {
        if (progress.taskSpecificErrorType == 1) {
            throw SibErrorInfo.create("Timeout", SibErrorInfo.SibErrorType.TIME_OUT)
        }
    }

    private fun fetchHomeFolderProperties(url: FsUrl, progress: OperationProgress) {
        if (!supportsFolderNavigation(url)) {
            return
        }
        val topLevelUrl = getTopLevelUrl(url)
        // The root entry is fetched first by recursion; the root has an empty top-level path, so
        // the recursion stops there.
        if (topLevelUrl.path.isNotEmpty()
            && !HOME_FOLDER_CACHE.containsKey(topLevelUrl.rootUrl)) {
            // Fetch parent info
            fetchHomeFolderProperties(topLevelUrl.rootFsUrl, progress)
        }
        val parentProperties = HOME_FOLDER_CACHE[topLevelUrl.rootUrl]

        // A top-level folder is fetched only once, and never when the root entry is already marked
        // rootIsHome.
        if (!HOME_FOLDER_CACHE.containsKey(topLevelUrl.fullUrl)
            && (parentProperties == null || !parentProperties.rootIsHome)) {
            val items = api.getHomeFolderProperties(topLevelUrl, progress)
            HOME_FOLDER_CACHE[topLevelUrl.fullUrl] = items
            logger.logVerbose(TAG, "Fetched of ${topLevelUrl.fullUrl}: $items")
        }
    }

    abstract fun prepareLoad(progress: OperationProgress)

    /**
     * A null fsFile means the root. onLoaded(false) signals the start, then onLoaded(done) follows
     * each page; a bad page token ends with a full reload and onLoaded(true).
     */
    protected suspend fun loadFilesInFolder(fsFile: FsFile?,
                                            progress: OperationProgress,
                                            onLoaded: (done: Boolean) -> Unit) {
        // Switching folders clears the old listing so that it is not shown under the new folder.
        if (currentFolder?.url?.fullUrl != fsFile?.url?.fullUrl) {
            cachedPathChain = emptyList()
        }
        onLoaded(false)
        // Publishes the given folder at once, then again with attributes loaded, so the path chain
        // can be rebuilt from known entries.
        updateFolderState(fsFile)
        val folder = fsFile ?: getOrLoadCurrentFolder(progress)
        updateFolderState(folder.withKnownAttrs(progress))
        val result = mutableListOf<FsFile>()

        // Serializes page loops so that two loads never interleave their pages.
        loadMutex.withLock {
            var filesPage = FilesPage(folder.url, -1, "random", emptyArray())
            var done = false
            while (!done) {
                filesPage = try {
                    fetchFilesPage(filesPage, progress)
                } catch (error: Throwable) {
                    if (error !is SibErrorInfo || error.sibErrorType != SibErrorInfo.SibErrorType.BAD_PAGE_TOKEN) {
                        throw error
                    }
                    logger.logError(TAG, "Bad page loading in ${folder.url.fullUrl}", error)
                    // Progress is reset before the full reload so that it can run on the same
                    // progress object.
                    progress.reset()
                    reloadFolder(folder.url, progress)
                    onLoaded(true)
                    return
                }

                // An empty token marks the last page.
                done = filesPage.token.isEmpty()
                result.addAll(filesPage.files)
                coroutineContext.ensureActive()
                // A copy is published so that readers never see the list while it is being
                // appended to.
                cachedPathChain = result.toList()
                onLoaded(done)
            }
        }
    }

    /** The files loaded so far from the current folder, one page after another. */
    protected fun getLoadedFiles(): List<FsFile> = cachedPathChain

    companion object {
        private const val TAG = "FBVM:FN"

        private val SPECIAL_FS_TYPES = listOf(
            FsType.GSTPS,
            FsType.GSTORE,
            FsType.SMBD,
        )

        /**
         * Shared by every instance in the process, keyed by full URL strings.
         */
        private val HOME_FOLDER_CACHE = ConcurrentHashMap<String, HomeFolderProperties>()

        fun supportsFolderNavigation(folderUrl: FsUrl) =
            SPECIAL_FS_TYPES.contains(folderUrl.fsType)
    }
}
