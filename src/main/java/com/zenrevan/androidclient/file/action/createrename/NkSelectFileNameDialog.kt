/*
 * Shows a name-entry dialog whose logic lives in SelectFileNameView, which drives the name field,
 * progress views and positive button through the SelectFileNameHost members implemented here.
 * bindViews creates that view with the injected view model, buildDialog takes its texts from it,
 * and button clicks are forwarded to it. A confirmed name leaves the dialog as a fragment result
 * under TAG.
 */
package com.zenrevan.androidclient.file.action.createrename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import app.ui.binding.SelectNewNameBinding as DSelectNewNameBinding
import com.evvitia.filesystems.file.operations.select_name.SelectFileNameView
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import app.resources3.StringIds
import app.crash.KeyboardUtils

class NkSelectFileNameDialog : Hilt_NkSelectFileNameDialog(),
    SelectFileNameView.SelectFileNameHost {

    private val viewModel: NkSelectFileNameViewModel by viewModels()
    private var viewBinding by fragmentDelegate<DSelectNewNameBinding>()

    /**
     * lateinit: buildDialog and both click handlers use it, so bindViews must run first or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var screenView: SelectFileNameView

    override fun bindViews(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        viewBinding = DSelectNewNameBinding.inflate(inflater)
        screenView = SelectFileNameView(this, viewModel)
        return viewBinding.root
    }

    override fun closeScreen() {
        // The keyboard is hidden before dismissing; dismissAllowingStateLoss lets the close go
        // ahead even after the fragment state has been saved.
        KeyboardUtils.hideKeyboard(requireActivity(), viewRoot)
        dismissAllowingStateLoss()
    }

    override fun enablePositiveButton(enable: Boolean) {
        // Stores the state that SelectFileNameView requests in the inherited positiveButtonEnabled
        // property.
        positiveButtonEnabled = enable
    }

    override val viewRoot: View get() = viewBinding.root

    override val lifecycleOwner: LifecycleOwner get() = this

    override val etName: EditText get() = viewBinding.nameEditText

    override val ilName: TextInputLayout get() = viewBinding.nameLayout

    override val piProgress: ProgressBar get() = viewBinding.progressIndicator

    override val tvProgress: TextView get() = viewBinding.progressText

    override fun buildDialog(builder: MaterialAlertDialogBuilder): AlertDialog {
        // Title, message and action label are resource ids taken from screenView; neither button
        // gets a click listener here.
        return setRealCancelable(builder.setTitle(screenView.getDialogTitleRes()).setMessage(screenView.getHintRes()), false)
            .setPositiveButton(screenView.getActionLabelRes(), null)
            .setNegativeButton(StringIds.cancel, null).create()
    }

    override fun onPositiveButtonClick() {
        screenView.onConfirm()
    }

    override fun onNegativeButtonClick() {
        screenView.onCancel()
    }

    override fun setScreenResult(checkedName: String) {
        // TAG is both the request key and the bundle key, so confirming "notes.txt" delivers a
        // Bundle that maps TAG to "notes.txt".
        setFragmentResult(TAG, Bundle().apply { putString(TAG, checkedName) })
    }

    override fun handleComplexAction(action: SelectNameAction, enteredName: String) {
        throw UnsupportedOperationException("Not implemented yet")
    }

    companion object {
        const val TAG = "NkSelectNewNameDialog"
    }
}
