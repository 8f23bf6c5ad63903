/*
 * Writes a small PDF of two page dictionaries to the device's Documents folder and opens it with
 * an ACTION_VIEW intent limited to the app's package, granting read access. The test checks that
 * the manifest resolves that intent to NkPdfViewerActivity, starts the activity with it, waits for
 * the first page's drawable, and expects two items in the page list.
 */
package com.zenrevan.androidclient.readers.pdf

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A PDF document opened as the file opening opens it (ACTION_VIEW bound to the app) shows its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class PdfViewerTest {
    @Test
    fun aDocumentShowsItsPages() {
        val app = startedApp()
        val page = "<< /Type /Page /MediaBox [0 0 200 300] >>\n"
        // The bytes hold a header, the same page dictionary twice and an end marker, so two pages
        // are expected.
        val (_, uri) = deviceFile(app, "Documents/doc.pdf", "%PDF-1.4\n$page$page%%EOF\n".toByteArray())
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").setPackage(app.packageName)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        assertEquals(NkPdfViewerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val viewer = Robolectric.buildActivity(NkPdfViewerActivity::class.java, intent).setup().get()

        val pages = viewer.findViewById<RecyclerView>(ViewIds.rvImages)
        // This is null while the first row is not laid out, is not an ImageView, or has no
        // drawable yet.
        val firstPage = { (pages.findViewHolderForAdapterPosition(0)?.itemView as? ImageView)?.drawable }
        runUntil { firstPage() != null }
        assertEquals(2, pages.adapter!!.itemCount)
        assertNotNull(firstPage())
    }
}
