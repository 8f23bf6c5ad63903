package app.image.tiff

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import imagemodel.ModelSource
import imagemodel.PathSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** TIFF images reach Glide through the app's TIFF model loader, decoded at the size asked for. */
@RunWith(RobolectricTestRunner::class)
class TiffImageLoadingTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** An uncompressed RGB TIFF, [width] x [height], red on top and blue below. */
    private fun writeTiff(width: Int, height: Int): File {
        val pixels = ByteArray(width * height * 3)
        for (i in 0 until width * height) {
            val top = i / width < height / 2
            pixels[i * 3] = if (top) 0xff.toByte() else 0
            pixels[i * 3 + 2] = if (top) 0 else 0xff.toByte()
        }
        val tags = listOf(256 to width, 257 to height, 258 to 8, 259 to 1, 262 to 2, 273 to 0, 277 to 3, 278 to height, 279 to pixels.size)
        val dataOffset = 8 + 2 + tags.size * 12 + 4
        val buffer = ByteBuffer.allocate(dataOffset + pixels.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put('I'.code.toByte()).put('I'.code.toByte()).putShort(42).putInt(8).putShort(tags.size.toShort())
        for ((tag, value) in tags) {
            buffer.putShort(tag.toShort()).putShort(4).putInt(1).putInt(if (tag == 273) dataOffset else value)
        }
        buffer.putInt(0).put(pixels)
        return folder.newFile("picture.tif").apply { writeBytes(buffer.array()) }
    }

    @Test
    fun largeTiffIsDecodedHalvedUntilItFitsTheTarget() {
        val file = writeTiff(40, 20)
        val loader = ContextModelLoaderFactory(RuntimeEnvironment.getApplication()).build(
            com.bumptech.glide.load.model.MultiModelLoaderFactory(androidx.core.util.Pools.SimplePool(1))
        )
        val model = ModelSource(PathSource(Uri.fromFile(file)))
        val loadData = loader.buildLoadData(model, 10, 5, Options())!!
        var decoded: Bitmap? = null
        var failure: Exception? = null
        @Suppress("UNCHECKED_CAST")
        (loadData.fetcher as DataFetcher<Bitmap>).loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Bitmap> {
            override fun onDataReady(data: Bitmap?) {
                decoded = data
            }

            override fun onLoadFailed(e: Exception) {
                failure = e
            }
        })

        assertEquals(null, failure)
        val bitmap = decoded!!
        // The halves of 40x20 (20x10) are above the 10x5 target, halved again they are not: sample size 2.
        assertEquals(20, bitmap.width)
        assertEquals(10, bitmap.height)
        assertEquals(0xffff0000.toInt(), bitmap.getPixel(0, 0))
        assertEquals(0xff0000ff.toInt(), bitmap.getPixel(19, 9))
    }
}
