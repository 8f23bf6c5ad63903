/*
 * Turns filesystem entries into LoadedImage descriptions and hands them to GlideRenderer for
 * drawing. When the filesystem supports media previews and the URL lies outside the adapted root,
 * the file's own URL is used; otherwise FileCacher supplies a local copy's URL. createImageInfo
 * then wraps the URI from UriProvider in a source picked by format. loadIcon returns its result
 * directly, while loadImage reports progress, success or error through a LiveData.
 */
package com.evvitia.viewers.image.loader

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.cache.CachedDocument
import com.evvitia.filesystems.file.cache.DiskCacheStorage
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.lifecycle.launchIoIn
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.log.w
import com.evvitia.viewers.image.renderer.GlideRenderer
import com.evvitia.viewers.image.util.ImageException
import imagemodel.ImageModel
import imagemodel.ImageSource
import imagemodel.ImageTarget
import imagemodel.LoadedImage
import imagemodel.ModelSource
import imagemodel.PathSource
import imagemodel.UriSource
import imagestate.ImageError
import imagestate.ImageLoaded
import imagestate.ImageProgress
import imagestate.ImageResource
import mathutil.MathUtils
import uris.UriProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

class ImageLoader(
    private val uriProvider: UriProvider,
    private val logger: AppLogger,
    private val fileCacher: FileCacher,
    private val glideRenderer: GlideRenderer
) {
    /**
     * Shared by every call on this instance, but only loadIcon takes permits, so loadImage
     * downloads are not counted against the limit.
     */
    private val semaphore =
        Semaphore(4) // Limit the number of concurrent image preview downloads
    private fun createImageInfo(
        file: FsFile,
        url: FsUrl?,
        thumbnailCallback: ImageSource?,
        errorImage: LoadedImage?
    ): LoadedImage {
        val uri = uriProvider.uriFor(url)
        val uriSource = UriSource(uri, file.sizeBytes, file.modificationTimeSecs)
        // TIF and SVG files get their own wrapper around the URI source; every other format uses
        // the plain UriSource, which carries the file's size and modification time.
        val source = when (file.format) {
            FsFile.Format.TIF -> ModelSource(uriSource)
            FsFile.Format.SVG -> ImageModel(uriSource)
            else -> uriSource
        }
        return LoadedImage(source, file.realName, errorImage, thumbnailCallback)
    }

    private fun logError(file: String, t: Throwable?) {
        logger.w("FSIL", "Error loading $file: ${t?.message}", t)
    }

    /**
     * Since && binds tighter than ||, each line is one alternative: images qualify unless TIF or
     * SVG, while video and audio qualify only where the filesystem supports media previews.
     */
    fun isSupportedMedia(file: FsFile): Boolean {
        return file.type == FsFile.Type.Image && file.format != FsFile.Format.TIF && file.format != FsFile.Format.SVG ||
                file.type == FsFile.Type.Video && file.fsType.supportsMediaPreviews() ||
                file.type == FsFile.Type.Audio && file.fsType.supportsMediaPreviews()
    }

    suspend fun loadIcon(
        file: FsFile,
        thumbnailRequest: FileCacher.ThumbnailRequest?,
        errorImage: ImageSource,
        callback: ImageSource,
        operationProgress: OperationProgress
    ): LoadedImage {
        val name = file.realName
        // Serves both as the fallback result on failure and as the error image inside a successful
        // result.
        val local = LoadedImage(errorImage, name, null, callback)
        return try {
            val url = if (file.fsType.supportsMediaPreviews() && !file.url.isInAdaptedRoot()) {
                file.url
            } else {
                // Without a thumbnail request the original document is looked up in the cache.
                val cacheType = thumbnailRequest?.cacheType ?: CachedDocument.Type.Original
                // An existing cache entry is reused without taking a permit; only a miss waits for
                // one of the four permits before downloading.
                fileCacher.getCachedFileUrl(file, cacheType)
                    ?: semaphore.withPermit {
                        fileCacher.cacheFileIfAbsent(
                            file, thumbnailRequest,
                            operationProgress
                        )
                    }
            }
            createImageInfo(
                file, url, callback,
                local
            )
        } catch (t: Throwable) {
            // Any Throwable, cancellation included, ends in the error image, but nothing is logged
            // once the operation was cancelled.
            if (!operationProgress.isCancelled)
                logError(name, t)
            return local
        }
    }

    suspend fun loadImage(
        file: FsFile,
        operationProgress: OperationProgress,
        liveData: MutableLiveData<ImageResource>
    ): Unit = coroutineScope {
        // Both the progress reporter and the final result post under this lock, and the flag is
        // set inside it, so no progress value can be posted after the result.
        val lock = Mutex()
        val liveDataDone = AtomicBoolean()
        try {
            // Reports the download progress every second until the result is posted
            launchIoIn(this) {
                if (!isActive) return@launchIoIn
                // The first progress report comes only after one second.
                delay(1000)
                var cacheEntry: DiskCacheStorage.SizeProvider? = null
                while (true) {
                    if (cacheEntry == null) {
                        // The entry is looked up again on each tick until it exists, then kept;
                        // until then the size counts as 0.
                        cacheEntry = fileCacher.getCacheEntry(file)
                    }
                    val size = cacheEntry?.sizeBytes ?: 0L
                    // Compares the cached byte count with the full file size and truncates the
                    // result with toInt.
                    val progress = MathUtils.percentOf(size, file.sizeBytes).toInt()
                    lock.withLock {
                        if (!liveDataDone.get()) {
                            liveData.postValue(ImageProgress(progress))
                        }
                    }
                    // The loop never ends by itself; it stops only when the finally block cancels
                    // this child.
                    if (!isActive) return@launchIoIn
                    delay(1000)
                }

            }
            // Same URL choice as loadIcon, but with no thumbnail request, no lookup of an existing
            // cached URL and no semaphore.
            val url = if (file.fsType.supportsMediaPreviews() && !file.url.isInAdaptedRoot()) {
                file.url
            } else {
                fileCacher.cacheFileIfAbsent(file, null, operationProgress)
            }
            val info = createImageInfo(file, url, null, null)
            lock.withLock {
                liveData.postValue(ImageLoaded(info))
                liveDataDone.set(true)
            }
        } catch (t: Throwable) {
            lock.withLock {
                // Throwables that are not Exceptions are wrapped so ImageError always receives an
                // Exception.
                liveData.postValue(ImageError(t as? Exception ?: Exception(t)))
                liveDataDone.set(true)
            }
        } finally {
            // Without cancelling the endless progress loop, coroutineScope would wait for it and
            // never return.
            coroutineContext.cancelChildren()
        }
    }

    fun renderIcon(loadedImage: LoadedImage, imageTarget: ImageTarget) {
        // Icon rendering failures are only logged.
        glideRenderer.renderIcon(
            imageTarget,
            loadedImage
        ) { t -> logError(loadedImage.name, t) }
    }

    fun renderImage(
        loadedImage: LoadedImage,
        imageTarget: ImageTarget,
        onRenderingSuccess: () -> Unit,
        onRenderingError: (ImageException) -> Unit
    ) {
        glideRenderer.renderImage(
            imageTarget,
            loadedImage,
            onRenderingSuccess
        ) { t ->
            logError(loadedImage.name, t)
            // Image rendering failures are logged and then passed on to the caller.
            onRenderingError(t)
        }
    }

    fun showPlaceholder(placeholder: Int, imageTarget: ImageTarget) {
        glideRenderer.showImageResource(imageTarget, placeholder)
    }

    fun renderUriImage(uri: Uri, imageTarget: ImageTarget) {
        // The path is preferred; the whole URI string is used only when the URI has no path.
        val uriString = uri.path ?: uri.toString()
        val name = FsUrl.lastSegment(uriString)
        val ext = FsFile.extensionFromName(name)
        val format = FsFile.formatForExtension(ext)
        val pathSource = PathSource(uri)
        // Mirrors createImageInfo's format mapping, but the format comes from the file name's
        // extension and the source is a PathSource.
        val source = when (format) {
            FsFile.Format.TIF -> ModelSource(pathSource)
            FsFile.Format.SVG -> ImageModel(pathSource)
            else -> pathSource
        }
        val info =
            LoadedImage(source, name)
        glideRenderer.renderUriImage(imageTarget, info) { t -> logError(name, t) }
    }

    companion object {
        private val supportedExtensions = arrayOf(
            "jpg",
            "jpeg",
            "png",
            "gif",
            "bmp",
            "nef",
            "cr2",
            "tif",
            "tiff",
            "ico",
            "webp",
            "dng",
            "raf"
        )
    }
}

/**
 * Lets the progress loop read the cached size as a nullable Long, where null counts as 0.
 */
private val DiskCacheStorage.SizeProvider.sizeBytes: Long?
    get() = getSizeBytes()
