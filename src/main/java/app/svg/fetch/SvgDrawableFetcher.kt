/*
 * Loads an SVG for a Glide request and renders it into a PictureDrawable. loadData runs
 * loadSvgDrawable synchronously and passes the drawable, or the failure, to the callback. cleanup
 * and cancel do nothing, so a started load always runs to the end.
 */
package app.svg.fetch

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.os.Build
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.caverock.androidsvg.SVG
import com.evvitia.viewers.image.util.FetchImageException
import com.evvitia.viewers.image.util.RenderImageException
import imagemodel.ImageModel
import imagemodel.ImageSize
import imagemodel.PathSource
import imagemodel.UriSource

class SvgDrawableFetcher(
    private val appContext: Context,
    private val model: ImageModel,
    private val targetSize: ImageSize,
) : DataFetcher<PictureDrawable> {
    override fun cleanup() = Unit

    override fun cancel() = Unit

    override fun getDataClass(): Class<PictureDrawable> = PictureDrawable::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in PictureDrawable>) {
        // onLoadFailed takes an Exception, so a Throwable that is not one, such as an Error, is
        // wrapped.
        runCatching { loadSvgDrawable() }
            .onSuccess { callback.onDataReady(it) }
            .onFailure { callback.onLoadFailed(it as? Exception ?: Exception(it)) }
    }

    private fun loadSvgDrawable(): PictureDrawable {
        // Only UriSource and PathSource can be read. Any other source, or a null stream, throws
        // FetchImageException.
        val inputStream = when (val imageSource = model.source) {
            is UriSource -> appContext.contentResolver.openInputStream(imageSource.uri)
            is PathSource -> appContext.contentResolver.openInputStream(imageSource.uri)
            else -> null
        } ?: throw FetchImageException(model.toString(), null)

        // use closes the stream even when parsing or rendering throws.
        return inputStream.use {
            val svg = SVG.getFromInputStream(inputStream)
            // Below API 23, documents larger than the target size are rejected
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (svg.documentWidth > targetSize.width || svg.documentHeight > targetSize.height)) {
                // For example, on API 22 a 500x300 document with a 400x400 target fails on width.
                throw RenderImageException(model.source.toString(), null)
            }
            PictureDrawable(svg.renderToPicture())
        }
    }
}
