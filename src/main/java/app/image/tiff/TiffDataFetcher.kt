/*
 * Decodes a TIFF image from a content URI into a Bitmap for Glide, scaled down toward a requested
 * size. loadData runs decodeImage synchronously and passes either the bitmap or the error to
 * Glide's callback. decodeImage opens the source twice through decodeFromDescriptor: the first
 * pass reads only the dimensions, and the second decodes with a power-of-two sample size and a
 * memory cap. Only UriSource and PathSource models can be decoded; any other source yields null,
 * which ends as TooLargeImageException.
 */
package app.image.tiff

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.evvitia.viewers.image.util.TooLargeImageException
import imagemodel.ImageSize
import imagemodel.ImageSource
import imagemodel.ModelSource
import imagemodel.PathSource
import imagemodel.UriSource
import org.beyka.tiffbitmapfactory.TiffBitmapFactory

class TiffDataFetcher(
    private val appContext: Context,
    private val model: ModelSource,
    private val targetSize: ImageSize
) : DataFetcher<Bitmap> {
    /**
     * Opens the source's URI read-only through the content resolver and decodes from the raw
     * descriptor; the use block closes the descriptor whether decoding returns or throws. Returns
     * null when the resolver gives no descriptor or the source type is not handled.
     */
    private fun decodeFromDescriptor(
        source: ImageSource,
        options: TiffBitmapFactory.Options
    ): Bitmap? {
        return when (source) {
            is UriSource -> {
                val descriptor = appContext.contentResolver.openFileDescriptor(source.uri, "r")
                descriptor?.use {
                    TiffBitmapFactory.decodeFileDescriptor(it.fd, options)
                }
            }
            is PathSource -> {
                val descriptor = appContext.contentResolver.openFileDescriptor(source.uri, "r")
                descriptor?.use {
                    TiffBitmapFactory.decodeFileDescriptor(it.fd, options)
                }
            }
            else -> null
        }
    }

    private fun decodeImage(): Bitmap {
        val reqHeight = targetSize.height
        val reqWidth = targetSize.width

        val options = TiffBitmapFactory.Options()
        var inSampleSize = 1
        // First pass only reads the image bounds.
        options.inJustDecodeBounds = true
        options.inDirectoryNumber = 0
        val source = model.imageSource
        // With inJustDecodeBounds set, the decoder fills outWidth and outHeight on the options;
        // any bitmap it still returns is recycled at once, since only the sizes are needed.
        decodeFromDescriptor(source, options)?.recycle()
        val height = options.outHeight
        val width = options.outWidth
        // Example: a 4000x3000 image with a 500x500 target gives halves of 2000x1500; the loop
        // doubles to 2 and then 4, and stops because 2000/4 = 500 is not above 500, so
        // inSampleSize is 4.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Largest power-of-two sample size that keeps both sides above the target size.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = inSampleSize
        // Sets a 64 MiB (67,108,864 bytes) budget for the real decode; a null result from it is
        // reported as TooLargeImageException carrying the URI text.
        options.inAvailableMemory = 64L * 1024 * 1024
        val fileName = when (source) {
            is UriSource -> source.uri.toString()
            is PathSource -> source.uri.toString()
            else -> source.toString()
        }
        return decodeFromDescriptor(source, options) ?: throw TooLargeImageException(fileName)
    }

    override fun getDataClass() = Bitmap::class.java

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataSource() = DataSource.LOCAL

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in Bitmap>
    ) {
        kotlin.runCatching {
            decodeImage()
        }.onSuccess {
            callback.onDataReady(it)
        }.onFailure {
            // Non-Exception throwables such as errors are wrapped, because the callback accepts
            // only Exception.
            callback.onLoadFailed(it as? Exception ?: Exception(it))
        }
    }
}
