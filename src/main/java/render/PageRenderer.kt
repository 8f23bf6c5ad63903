package render

import android.graphics.Bitmap
import pages.PageNumber

/** Renders the pages of an open document. */
interface PageRenderer {
    /** The page drawn to fit [width] x [height]; null once the document is closed. */
    suspend fun renderPage(pageNumber: PageNumber, width: Int, height: Int): Bitmap?

    /** How many renderers have been made so far. */
    fun instanceCount(): Long
}
