/*
 * Renders a PDF page to a Bitmap for Glide, passing the source file and target width and height to
 * the source's own renderer inside a task on a TaskScope. Cancellation sets a flag and cancels the
 * scope, and the task checks that flag before reporting either a bitmap or an error to Glide.
 */
package com.evvitia.viewers.image.loader.fetchers.pdf

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.evvitia.filesystems.util.async.TaskScope
import imagemodel.ImageSize
import imagemodel.PdfSource

class PdfImageFetcher(
    private val model: PdfSource,
    private val targetSize: ImageSize
) : DataFetcher<Bitmap> {
    private val scope = TaskScope()

    @Volatile
    private var cancelled = false

    /**
     * Cleanup goes through cancel, so any result that arrives after Glide releases this fetcher is
     * dropped.
     */
    override fun cleanup() {
        cancel()
    }

    override fun cancel() {
        cancelled = true
        scope.cancel()
    }

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        scope.createTask {
            val bitmap = model.renderer.renderPage(model.file, targetSize.width, targetSize.height)
            // After cancel, the rendered bitmap is not handed to the callback.
            if (!cancelled) {
                callback.onDataReady(bitmap)
            }
        }.withOnError { error ->
            if (!cancelled) {
                // Glide's onLoadFailed needs an Exception, so any other Throwable is wrapped in
                // one.
                callback.onLoadFailed(error as? Exception ?: Exception(error))
            }
        }.start()
    }
}
