/*
 * Shows the image named by the launching intent's data URI. The view model's presenter opens that
 * URI and its file name is checked before the screen view is built. Key presses, system-UI
 * visibility changes and destruction are then passed on to the screen view, which stays null if
 * the activity finishes early.
 */
package com.zenrevan.androidclient.gallery

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import app.ui.binding.ImagesPagerBinding
import app.resources3.LayoutIds
import app.resources3.ViewIds

class NkImageViewerActivity : Hilt_NkImageViewerActivity(LayoutIds.a_image_viewer) {

    private val viewModel: NkImageViewerViewModel by viewModels()
    /**
     * NONE skips locking, so this binding must only be read on the main thread. Its first read
     * comes when the screen view is built in onCreate.
     */
    private val viewBinding: ImagesPagerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ImagesPagerBinding.bind(findViewById<View>(ViewIds.root))
    }
    private var screenView: NkImageViewerScreenView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.data
        // With no URI there is nothing to show, so the activity finishes and screenView stays
        // null. For that reason the later callbacks use safe calls.
        if (path == null) {
            finish()
            return
        }
        viewModel.presenter.open(path)
        viewModel.checkFileName(path)
        screenView = NkImageViewerScreenView(viewBinding, viewModel, this)
    }

    override fun onDestroy() {
        screenView?.destroyViewer()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The press counts as handled only when the screen view returns true. A null screen view
        // or a false result falls back to the default handling.
        return if (screenView?.handleKeyDown(keyCode, event) == true) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onSystemUiHidden() {
        screenView?.hideToolbarAfterLayout()
    }

    override fun onSystemUiShown() {
        screenView?.showToolbarAfterLayout()
    }
}
