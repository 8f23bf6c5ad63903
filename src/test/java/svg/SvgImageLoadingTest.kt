package svg

import android.graphics.drawable.PictureDrawable
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import androidx.core.util.Pools
import imagemodel.ImageModel
import imagemodel.PathSource
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SVG images reach Glide through the app's SVG model loader, drawn at the document's size. */
@RunWith(RobolectricTestRunner::class)
class SvgImageLoadingTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun load(model: ImageModel): Any? {
        val loader = SvgModelLoaderFactory(RuntimeEnvironment.getApplication()).build(MultiModelLoaderFactory(Pools.SimplePool(1)))
        var result: Any? = null
        loader.buildLoadData(model, 100, 100, Options())!!.fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<PictureDrawable> {
            override fun onDataReady(data: PictureDrawable?) {
                result = data
            }

            override fun onLoadFailed(e: Exception) {
                result = e
            }
        })
        return result
    }

    @Test
    fun svgFileIsDrawnAtItsDocumentSize() {
        val file = folder.newFile("shape.svg").apply {
            writeText("""<svg xmlns="http://www.w3.org/2000/svg" width="64" height="32"><rect width="64" height="32" fill="red"/></svg>""")
        }
        val drawable = load(ImageModel(PathSource(Uri.fromFile(file)))) as PictureDrawable
        assertEquals(64, drawable.intrinsicWidth)
        assertEquals(32, drawable.intrinsicHeight)
    }
}
