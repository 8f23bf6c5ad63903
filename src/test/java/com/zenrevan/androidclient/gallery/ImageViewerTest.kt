package com.zenrevan.androidclient.gallery

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import app.resources3.ViewIds
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.openedFromBrowser
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.startedBy
import com.zenrevan.androidclient.tiff
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An image tapped in the browser shows in the viewer's pager of its folder, under its name, and is the one shared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class ImageViewerTest {
    @Test
    fun anImageOfTheDeviceShowsWithItsName() {
        val app = startedApp()
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The pages beside the tapped one are drawn too: a TIFF and an SVG, through the app's own Glide loaders.
        deviceFile(app, "Pictures/a.tif", tiff(40, 20))
        val (file, _) = deviceFile(app, "Pictures/b.png", png.toByteArray())
        deviceFile(app, "Pictures/c.svg", """<svg xmlns="http://www.w3.org/2000/svg" width="64" height="32"><rect width="64" height="32" fill="red"/></svg>""".toByteArray())
        val viewer = Robolectric.buildActivity(NkImageViewerActivity::class.java, openedFromBrowser(app, file)).setup().get()

        val pages = viewer.findViewById<ViewPager2>(ViewIds.vpImages).getChildAt(0) as ViewGroup
        val sizes = { pages.children.mapNotNull { it.findViewById<ImageView>(ViewIds.ivImage).drawable }.map { it.intrinsicWidth to it.intrinsicHeight }.toSet() }
        runUntil { sizes().size == 3 }
        assertEquals(setOf(40 to 20, 40 to 30, 64 to 32), sizes())
        // A double tap zooms the image in twice.
        val view = viewer.findViewById<ImageView>(ViewIds.ivImage)
        val scale = { FloatArray(9).also(view.imageMatrix::getValues)[android.graphics.Matrix.MSCALE_X] }
        val fit = scale()
        for ((time, action) in listOf(0L to 0, 50L to 1, 150L to 0, 200L to 1)) { // down, up, down, up
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, view.width / 2f, view.height / 2f, 0))
        }
        assertEquals(2 * fit, scale(), 0.001f)
        // The tapped image, not the folder's first, is shown and shared.
        val toolbar = viewer.findViewById<Toolbar>(ViewIds.ilToolbar)
        runUntil { toolbar.title == "b.png" }
        assertEquals("b.png", toolbar.title)
        toolbar.menu.performIdentifierAction(ViewIds.action_share, 0)
        assertEquals("b.png", startedBy(viewer).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.substringAfterLast('/'))
    }
}
