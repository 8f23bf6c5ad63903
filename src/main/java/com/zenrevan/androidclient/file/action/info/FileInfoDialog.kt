/*
 * Presents a read-only dialog of file details taken from FileInfoViewModel. bindViews inflates the
 * binding and fills the name, type, modification time, path and size fields once. It then
 * subscribes so that later LiveData values replace the size text, and the only button dismisses
 * the dialog.
 */
package com.zenrevan.androidclient.file.action.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.FileInfoBinding
import com.zenrevan.androidclient.R as FS_R
import com.evvitia.filesystems.util.ui.bindText as setText
import com.evvitia.filesystems.util.ui.BaseButtonDialogFragment as BaseDialog
import app.resources3.StringIds

class FileInfoDialog : BaseDialog() {

    private val viewModel: FileInfoViewModel by viewModels()
    /**
     * lateinit: it is assigned in bindViews, which must happen before initViews and observeChanges
     * read it.
     */
    private lateinit var viewBinding: FileInfoBinding

    private val lifecycleOwner: LifecycleOwner
        get() = this

    private fun initViews() {
        val info = viewModel.fileInfo
        viewBinding.nameText.setText(info.name)
        viewBinding.mimeText.setText(info.type)
        viewBinding.modTimeText.setText(info.lastModifiedTime)
        viewBinding.locationText.setText(info.path)
        viewBinding.sizeText.setText(viewModel.sizeText)
    }

    private fun observeChanges() {
        // Only the size is refreshed; the other fields keep the values set in initViews. The
        // observation is tied to the fragment's own lifecycle.
        viewModel.liveData.observe(lifecycleOwner, viewBinding.sizeText::setText)
    }

    override fun bindViews(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        viewBinding = FileInfoBinding.inflate(inflater)
        initViews()
        observeChanges()
        return viewBinding.root
    }

    override fun buildDialog(builder: MaterialAlertDialogBuilder): AlertDialog {
        return setRequestFocusOnTv(builder).setTitle(StringIds.file_info)
            .setPositiveButton(FS_R.string.ok, null).create()
    }

    override fun onPositiveButtonClick() {
        dismiss()
    }
}
