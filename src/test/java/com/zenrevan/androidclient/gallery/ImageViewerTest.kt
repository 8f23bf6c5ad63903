package com.zenrevan.androidclient.gallery

import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.resources3.ViewIds
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An image opened from the browser shows in the viewer's pager, under its name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class ImageViewerTest {
    @Test
    fun anImageOfTheDeviceShowsWithItsName() {
        val app = startedApp()
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (_, uri) = deviceFile(app, "Pictures/a.png", png.toByteArray())
        val viewer = Robolectric.buildActivity(NkImageViewerActivity::class.java, Intent(app, NkImageViewerActivity::class.java).setData(uri)).setup().get()

        val image = { viewer.findViewById<ImageView>(ViewIds.ivImage)?.drawable }
        runUntil { image() != null }
        assertEquals(40, image()!!.intrinsicWidth)
        assertEquals("a.png", viewer.findViewById<Toolbar>(ViewIds.ilToolbar).title)
    }
}
