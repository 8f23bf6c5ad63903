package com.evvitia.viewers.image.renderer

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evvitia.viewers.image.util.ImageException
import com.evvitia.viewers.image.util.RenderImageException
import imagemodel.ActivityTarget
import imagemodel.LoadedImage
import imagemodel.ModelSource
import imagemodel.PathSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The viewer's renderer shows an image file through Glide with the app's own loaders, and reports the images it can't show. */
@RunWith(RobolectricTestRunner::class)
class GlideRendererTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val imageView = ImageView(activity).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it, FrameLayout.LayoutParams(100, 100)) })
    }

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    /** An uncompressed RGB TIFF, 40 x 20, red. */
    private fun writeTiff(): File {
        val width = 40
        val height = 20
        val pixels = ByteArray(width * height * 3) { if (it % 3 == 0) 0xff.toByte() else 0 }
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

    private fun render(image: LoadedImage): Any? {
        var result: Any? = null
        GlideRenderer().renderImage(ActivityTarget(imageView, activity), image, { result = Unit }) { e: ImageException -> result = e }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun tiffFileIsShownThroughTheAppsGlideModule() {
        val uri = Uri.fromFile(writeTiff())

        assertEquals(Unit, render(LoadedImage(ModelSource(PathSource(uri)), "picture.tif")))
        val bitmap = (imageView.drawable as BitmapDrawable).bitmap
        assertEquals(40, bitmap.width)
        assertEquals(20, bitmap.height)
        assertEquals(0xffff0000.toInt(), bitmap.getPixel(0, 0))
    }

    @Test
    fun missingFileIsReportedByItsName() {
        val uri = Uri.fromFile(File(folder.root, "gone.png"))

        val error = render(LoadedImage(PathSource(uri), "gone.png"))
        assertTrue(error is RenderImageException)
        assertEquals("Can't render image: gone.png", (error as Exception).message)
    }
}
