/*
 * Drives GlideRenderer inside a Robolectric activity and checks that a file that does not exist
 * fails with a RenderImageException naming the image. render turns the callback API into a return
 * value. It polls the main looper until either callback fires.
 */
package com.evvitia.viewers.image.renderer

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evvitia.viewers.image.util.ImageException
import com.evvitia.viewers.image.util.RenderImageException
import imagemodel.ActivityTarget
import imagemodel.LoadedImage
import imagemodel.PathSource
import java.io.File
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

/** The viewer's renderer reports the images it can't show, by their names. */
@RunWith(RobolectricTestRunner::class)
class GlideRendererTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val imageView = ImageView(activity).also {
        // The view is attached with fixed 100 x 100 layout params, so Glide has a sized target to
        // load into.
        activity.setContentView(FrameLayout(activity).apply { addView(it, FrameLayout.LayoutParams(100, 100)) })
    }

    @After
    fun tearDown() {
        // Glide is a process-wide singleton, so it is torn down after each test to keep later
        // tests from reusing its state.
        Glide.tearDown()
    }

    private fun render(image: LoadedImage): Any? {
        var result: Any? = null
        // The success callback stores Unit and the failure callback stores the exception. null
        // means neither has fired, so render returns null if the 10-second deadline passes.
        GlideRenderer().renderImage(ActivityTarget(imageView, activity), image, { result = Unit }) { e: ImageException -> result = e }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun missingFileIsReportedByItsName() {
        // The URI points into the temporary folder at a file that is never created.
        val uri = Uri.fromFile(File(folder.root, "gone.png"))

        val error = render(LoadedImage(PathSource(uri), "gone.png"))
        assertTrue(error is RenderImageException)
        assertEquals("Can't render image: gone.png", (error as Exception).message)
    }
}
