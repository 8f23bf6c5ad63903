/*
 * Shows a text file given as the launching intent's data URI, and finishes at once if that URI is
 * missing. The file URI is passed to the view model for its name and to its download, share,
 * delete and save presenters before the screen view is built.
 */
package com.zenrevan.androidclient.readers.text

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.resources3.LayoutIds
import app.resources3.ViewIds
import app.ui.binding.WebViewBinding
import kotlin.LazyThreadSafetyMode

class NkTextViewerActivity :
    Hilt_NkTextViewerActivity(LayoutIds.a_text_viewer) {

    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { WebViewBinding.bind(findViewById<View>(ViewIds.root)) }
    private val viewModel: NkTextViewerViewModel by viewModels()
    private var screenView: NkTextViewerScreenView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val archiveUri = intent.data
        if (archiveUri == null) {
            finish()
            return
        }

        // With no extra, the file URI is the same as the intent data.
        val fileUri = intent.getParcelableExtra<Uri>("com.evvitia.filesystems.extra_uri") ?: archiveUri
        viewModel.checkFileName(fileUri)
        viewModel.downloadingPresenter.setFileUri(fileUri)
        viewModel.sharingPresenter.setFileUri(fileUri)
        viewModel.deletingPresenter.setFileUri(fileUri)
        viewModel.savingPresenter.prepareFile(fileUri)
        // The screen view gets the intent data, not the extra URI, as the URI it reports.
        screenView = NkTextViewerScreenView(this, viewBinding, viewModel, archiveUri)
    }
}
