/*
 * Drives the app's TIFF loading by hand, without a Glide instance. It writes a 40x20 TIFF to a
 * temporary file and asks the loader from ContextModelLoaderFactory for load data at a 10x5
 * target. It then runs the fetcher with a callback that records the bitmap or the failure, and
 * checks the decoded size and two corner pixels.
 */
package app.image.tiff

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.zenrevan.androidclient.tiff
import imagemodel.ModelSource
import imagemodel.PathSource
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

    @Test
    fun largeTiffIsDecodedHalvedUntilItFitsTheTarget() {
        val file = folder.newFile("picture.tif").apply { writeBytes(tiff(40, 20)) }
        // build takes a MultiModelLoaderFactory, here made over a one-slot pool.
        val loader = ContextModelLoaderFactory(RuntimeEnvironment.getApplication()).build(
            com.bumptech.glide.load.model.MultiModelLoaderFactory(androidx.core.util.Pools.SimplePool(1))
        )
        val model = ModelSource(PathSource(Uri.fromFile(file)))
        // The !! fails the test at once if the loader returns no load data for the model.
        val loadData = loader.buildLoadData(model, 10, 5, Options())!!
        var decoded: Bitmap? = null
        var failure: Exception? = null
        // The fetcher is cast to a Bitmap fetcher. The callback writes to locals that are read
        // right after loadData returns, so the test expects the fetcher to call back before
        // returning.
        @Suppress("UNCHECKED_CAST")
        (loadData.fetcher as DataFetcher<Bitmap>).loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Bitmap> {
            override fun onDataReady(data: Bitmap?) {
                decoded = data
            }

            override fun onLoadFailed(e: Exception) {
                failure = e
            }
        })

        // Checking the failure first reports the decoder's exception instead of a bare
        // NullPointerException on the bitmap.
        assertEquals(null, failure)
        val bitmap = decoded!!
        // The halves of 40x20 (20x10) are above the 10x5 target, halved again they are not: sample size 2.
        assertEquals(20, bitmap.width)
        assertEquals(10, bitmap.height)
        // The top-left and bottom-right pixels must keep distinct opaque colours, so sampling
        // neither flipped nor cropped the picture.
        assertEquals(0xffff0000.toInt(), bitmap.getPixel(0, 0))
        assertEquals(0xff0000ff.toInt(), bitmap.getPixel(19, 9))
    }
}
