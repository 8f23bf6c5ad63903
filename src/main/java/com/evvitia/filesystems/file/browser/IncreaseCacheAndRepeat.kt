/*
 * Enlarges the file cache to fit the given files, reports the new size in a toast, then retries
 * the interrupted share or open-with step. Any exception along the way ends in a single
 * cannot-increase toast.
 */
package com.evvitia.filesystems.file.browser

import app.events.ToastAction
import app.math.RoundingUtils
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.zenrevan.androidclient.R.string as R

suspend fun FileBrowserViewModelWithFileActions.increaseCacheAndRepeat(savedFiles: List<FsFile>, savedType: FileTask.Type?) {
    try {
        val filesSize = savedFiles.sumOf { it.sizeBytes }
        // Converts bytes to megabytes with 1024-based units, so 3145728 bytes gives 3.0.
        val filesSizeInMb = filesSize.toDouble() / 1024 / 1024
        // Grow the cache by one and a half times the size of the files
        val newCacheSizeMb = RoundingUtils.roundToInt(fileCacher.cacheStorage.getCurrentSizeMb() + filesSizeInMb * 1.5)
        fileCacher.resizeCache(newCacheSizeMb)
        postEffect(ToastAction(PlainUiText(app.getString(R.cache_increased_to_mb, newCacheSizeMb.toString())), 0))
        when (savedType) {
            FileTask.Type.Share -> cacheFilesToShareSuspend(savedFiles)
            // Open-with expects exactly one saved file; single() throws otherwise, which lands in
            // the catch.
            FileTask.Type.OpenWith -> cacheFileToOpen(savedFiles.single(), false)
            else -> {}
        }
    } catch (e: Throwable) {
        postEffect(ToastAction(ResourceUiText(R.cannot_increase_cache), 0))
    }
}
