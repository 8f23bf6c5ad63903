/*
 * Opens a PDF from a content URI on a background task, keeps one PdfRenderer for it and draws its
 * pages into pooled bitmaps for an image loader. openDocument has to come first: it gives the
 * download, share, delete and save presenters their URI, then openPdf reads the page count and
 * first-page size and posts one PageNumber per page to pages. loadPageImage sizes the ImageView
 * from that first-page size and hands the loader a source that calls back into renderPage.
 * renderPage and closeRenderer share renderMutex, so closing waits for a page being drawn, and
 * renders after the close return null.
 */
package com.evvitia.viewers.documents.pdf

import app.events.ThemeColors
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent
import pages.PageNumber
import render.PageRenderer
import android.app.Application
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.lifecycle.launchIoIn
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.viewers.image.loader.ImageLoader
import com.evvitia.viewers.image.util.ImageException
import imagemodel.ImageTarget
import imagemodel.LoadedImage
import imagemodel.PdfSource as PageImageTarget
import com.bumptech.glide.Glide as ImageLibrary
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.Volatile
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PdfViewerPresenter(
    lifecycleHolder: LifecycleTaskRunner, private val downloadingPresenter: FileDownloadingPresenter,
    private val sharingPresenter: FileSharingPresenter, private val deletingPresenter: FileDeletingPresenter,
    private val savingPresenter: FileSavingPresenter, private val app: Application,
    private val imageLoader: ImageLoader, private val logger: AppLogger
) : ScopedComponent(lifecycleHolder), PageRenderer {

    private var documentUri: Uri? = null // if not null, document is already opening
    var pageCount: Int = 0
        private set
    /**
     * Volatile because openPdf writes it on a background task while renderPage and closeRenderer
     * read and clear it under renderMutex on other threads.
     */
    @Volatile private var renderer: PdfRenderer? = null
    /**
     * Size of the first page after convertPixels; resizeImageView uses it for every page, and it
     * stays 0 until openPdf has measured page 0.
     */
    private var pageWidth: Int = 0
    private var pageHeight: Int = 0

    /**
     * Emits Unit each time reportError runs, so observers of loadingState learn that an error
     * occurred.
     */
    private val loadingStatus = MutableLiveData<Unit>()
    val loadingState = loadingStatus.toMutable()

    private val pagesData = MutableLiveData<List<PageNumber>>()
    val pages: LiveData<List<PageNumber>> = pagesData

    /**
     * Glide is only fetched on the first renderPage, which uses it for its bitmap pool.
     */
    private val glideLazy = lazy { ImageLibrary.get(app) }
    private val glide: Glide
        get() = glideLazy.value

    private val displayMetrics = app.resources.displayMetrics

    /**
     * Counts presenters constructed, shared by all instances and read back through
     * instanceCount().
     */
    init {
        instanceCount.incrementAndGet()
    }

    private fun openPdf(uri: Uri) {
        launchBackground {
            try {
                // A null descriptor from the resolver throws here and reaches the outer catch,
                // which reports it.
                val parcelFileDescriptor = app.contentResolver.openFileDescriptor(uri, "r")!!
                // The renderer keeps using the descriptor, so it is closed here only when opening fails
                try {
                    val newRenderer = PdfRenderer(parcelFileDescriptor)
                    renderer = newRenderer
                    val pdfPath = uri.path ?: uri.toString()
                    val size = newRenderer.pageCount
                    // An empty document raises PdfException, so the inner catch closes the
                    // descriptor and the outer one reports it.
                    if (size <= 0)
                        throw PdfException("Zero pages in document $pdfPath", null)
                    pageCount = size
                    // Only page 0 is measured, and it is closed before anything else because
                    // PdfRenderer allows one open page at a time.
                    val firstPage = newRenderer.openPage(0)
                    pageWidth = ThemeColors.convertPixels(firstPage.width, displayMetrics)
                    pageHeight = ThemeColors.convertPixels(firstPage.height, displayMetrics)
                    firstPage.close()
                    // One entry per page, e.g. size 3 posts pages 0, 1 and 2.
                    pagesData.postValue((0 until size).map { PageNumber(it) })
                } catch (e: Throwable) {
                    parcelFileDescriptor.close()
                    throw e
                }
            } catch (e: Throwable) {
                reportError(e)
            }
        }
    }

    /**
     * Width is the smaller of page width and screen width times scale, and height keeps the first
     * page's aspect ratio: page 800x1000, screen 1080, scale 1.5 gives width 1200, ratio 0.8,
     * height 1500.
     */
    private fun resizeImageView(windowManager: WindowManager, imageView: ImageView, scale: Float) {
        val metrics = DisplayMetrics()
        val screenWidth: Int
        // From API 30 the window bounds give the width; older versions read the default display's
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            screenWidth = windowManager.currentWindowMetrics.bounds.width()
        } else {
            windowManager.defaultDisplay.getMetrics(metrics)
            screenWidth = metrics.widthPixels
        }
        val viewParams = imageView.layoutParams
        val maxSideSize = min(pageWidth, screenWidth)
        viewParams.width = (maxSideSize * scale).roundToInt()
        val pageProportion = pageWidth.toFloat() / pageHeight
        viewParams.height = (viewParams.width / pageProportion).roundToInt()
    }

    private fun reportError(e: Throwable) {
        logger.logException(e)
        loadingStatus.emitUnit()
    }

    fun openDocument(documentUri: Uri, documentOriginalUri: Uri?) {
        if (this.documentUri != null)
            return
        this.documentUri = documentUri

        // The original URI, when given, is what the file actions work on, while the pages are
        // still read from documentUri.
        val realUri = if (documentOriginalUri != null) documentOriginalUri else documentUri

        downloadingPresenter.setFileUri(realUri)
        sharingPresenter.setFileUri(realUri)
        deletingPresenter.setFileUri(realUri)
        savingPresenter.prepareFile(realUri)

        openPdf(documentUri)
    }

    fun loadPageImage(
        position: Int, currentPagePosition: Int,
        imageTarget: ImageTarget, windowManager: WindowManager,
        pageScale: Float, canReloadImage: Boolean
    ) {
        val imageView = imageTarget.imageView
        resizeImageView(windowManager, imageView, pageScale)

        // When reloading is allowed for the page on screen, only the new size is laid out and the
        // image already shown is kept.
        if (canReloadImage && position == currentPagePosition) {
            imageView.requestLayout()
            return
        }

        val pageNumber = PageNumber(position)
        // The source carries this presenter as its PageRenderer, so the loader draws the page
        // through renderPage; a null error is replaced by a generic exception before reporting.
        imageLoader.renderImage(
            LoadedImage(
                PageImageTarget(pageNumber, this),
                cacheKey = pageNumber.toString()
            ),
            imageTarget,
            {}) { e: ImageException? -> reportError(e ?: Exception("Unknown")) }
    }

    fun closeRenderer() {
        // Runs in GlobalScope so the close is not cancelled with this component's scope, and takes
        // renderMutex so a page being drawn finishes first.
        GlobalScope.launchIoIn {
            renderMutex.withLock {
                try {
                    renderer?.close()
                    renderer = null
                } catch (e: Throwable) {
                    reportError(e)
                }
            }
        }
    }

    /**
     * Serialises all PdfRenderer access, keeping at most one page open and stopping the renderer
     * from being closed mid-render.
     */
    private val renderMutex = Mutex()

    override suspend fun renderPage(pageNumber: PageNumber, width: Int, height: Int): Bitmap? {
        renderMutex.withLock {
            // Returns null before openPdf has set a renderer or after closeRenderer has cleared
            // it.
            val renderer = renderer ?: return null
            val page = renderer.openPage(pageNumber.number)
            try {
                val pageWidth = ThemeColors.convertPixels(page.width, displayMetrics)
                val pageHeight = ThemeColors.convertPixels(page.height, displayMetrics)
                // FIT_CENTER picks the smaller of the two ratios: page 600x800 into 300x300 gives
                // scale 0.375, so the bitmap is 225x300.
                val scale = DownsampleStrategy.FIT_CENTER.getScaleFactor(pageWidth, pageHeight, width, height)
                val scaledWidth = (pageWidth * scale).roundToInt()
                val scaledHeight = (pageHeight * scale).roundToInt()
                val bo = glide.bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
                page.render(bo, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                return bo
            } finally {
                // The page is closed even when rendering throws, so the next openPage is not
                // blocked by it.
                page.close()
            }
        }
    }

    override fun instanceCount() = instanceCount.get()

    class PdfException(
        private val reasonMessage: String,
        private val reasonCause: Throwable? = null
    ) : Exception(reasonMessage, reasonCause)

    companion object {
        private val instanceCount = AtomicLong(0)
    }
}
