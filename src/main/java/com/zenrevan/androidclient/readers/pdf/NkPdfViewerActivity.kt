/*
 * Opens the PDF named by the launching intent and hosts its viewer. The document goes to the view
 * model before NkPdfViewerScreenView is built. Key presses and changes in system UI visibility are
 * then forwarded to that screen view.
 */
package com.zenrevan.androidclient.readers.pdf

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import app.ui.binding.ImagesBinding
import app.resources3.LayoutIds
import app.resources3.ViewIds

class NkPdfViewerActivity() : Hilt_NkPdfViewerActivity(LayoutIds.a_pdf_viewer) {

    private val viewBinding: ImagesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ImagesBinding.bind(findViewById<View>(ViewIds.root))
    }

    /**
     * Stays null when onCreate finishes early, so every callback reaches it through a safe call.
     */
    private var screenView: NkPdfViewerScreenView? = null

    private val viewModel: NkPdfViewerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent.data ?: run {
            finish()
            return
        }
        openDocument(uri)
        screenView = NkPdfViewerScreenView(this, viewBinding, viewModel)
    }

    override fun onDestroy() {
        screenView?.viewer?.clearAdapter()
        super.onDestroy()
    }

    private fun openDocument(uri: Uri) {
        viewModel.presenter.openDocument(
            uri,
            intent.getParcelableExtra<Uri>("com.evvitia.filesystems.extra_uri")
        )

        // The title check prefers the extra URI and falls back to the data URI when the extra is
        // absent.
        viewModel.checkFileName(intent.getParcelableExtra<Uri>("com.evvitia.filesystems.extra_uri") ?: uri)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Default key handling is skipped only when the viewer returns true.
        val handledByViewer = screenView?.handleKeyDown(keyCode, event) == true
        return handledByViewer || super.onKeyDown(keyCode, event)
    }

    override fun onSystemUiHidden() {
        super.onSystemUiHidden()

        screenView?.hideToolbar()
    }

    override fun onSystemUiShown() {
        super.onSystemUiShown()

        screenView?.showToolbar()
    }
}
