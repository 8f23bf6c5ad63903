/*
 * Hosts the share-folder form as a dialog fragment. It inflates the layout binding and hands
 * itself to a ShareFolderView as that view's holder. It then exposes the bound widgets and the
 * view model's presenter through the holder properties. The confirm button forwards to the view's
 * confirm step, while cancel and the view's own close request both dismiss the dialog. bindViews
 * must run before any holder property is read, because those properties read lateinit fields.
 */
package com.zenrevan.androidclient.file.share

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.ShareFolderBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.evvitia.filesystems.file.share.folder.ShareFolderPresenter
import com.evvitia.filesystems.file.share.folder.ShareFolderView
import app.crash.KeyboardUtils
import com.zenrevan.androidclient.R

class ShareFolderDialog : Hilt_ShareFolderDialog(), ShareFolderView.Holder {

    private lateinit var viewBinding: ShareFolderBinding
    private val viewModel: ShareFolderViewModel by viewModels()
    private lateinit var screenView: ShareFolderView
    override val appName = "Nokl"

    override fun bindViews(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        viewBinding = ShareFolderBinding.inflate(inflater)
        // viewBinding is assigned on the line above first, because every widget property this
        // holder exposes reads it.
        screenView = ShareFolderView(this)
        return viewBinding.root
    }

    override fun buildDialog(builder: MaterialAlertDialogBuilder): AlertDialog {
        return setRealCancelable(builder, false)
            .setTitle(R.string.share_folder_title)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.share_folder_action, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, so a keyboard left open by the form is hidden once the
        // dialog goes.
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onPositiveButtonClick() {
        screenView.confirm()
    }

    override fun onNegativeButtonClick() {
        close()
    }

    override fun close() {
        // Dismissing while allowing state loss avoids an exception when close is requested after
        // the activity has saved its state. The cost is that the dismissal is not recorded in that
        // saved state.
        dismissAllowingStateLoss()
    }

    override val fragment: Fragment get() = this

    override val lifecycleOwner: LifecycleOwner get() = this

    override val tvError: TextView get() = viewBinding.tvError

    override val tvMessage: TextView get() = viewBinding.tvMessage

    override val etEmail: EditText get() = viewBinding.etEmail

    override val ilEmail: TextInputLayout get() = viewBinding.ilEmail

    /**
     * Read from the fragment-scoped view model, so the presenter outlives the dialog's views
     * across configuration changes.
     */
    override val presenter: ShareFolderPresenter get() = viewModel.presenter

    override val cbReadOnly: CheckBox get() = viewBinding.cbReadOnly

    override val progressBar: ProgressBar get() = viewBinding.progressBar
}
