/*
 * Lets the user edit the device name through the presenter held by the DeviceNameApplication view
 * model. Once bindViews inflates the layout, the field is driven only by presenter LiveData: the
 * current name, an error message, a progress flag and a save signal. Pressing done on the keyboard
 * or the positive button sends the typed text to the presenter for validation. A save emission or
 * the negative button dismisses the dialog, and dismissal hides the soft keyboard.
 */
package com.zenrevan.androidclient.options.devicename

import com.evvitia.filesystems.util.ui.BaseButtonDialogFragment as FileMenuArgs
import app.devicename.DeviceNameApplication
import app.resources3.StringIds
import com.zenrevan.androidclient.R.string as SharedStringIds
import app.ui.binding.DeviceNameBinding
import app.crash.KeyboardUtils
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.zenrevan.androidclient.base.activities.NkWindowActivity
import com.evvitia.filesystems.util.ui.requestFocusAndShowKeyboard
import com.evvitia.filesystems.util.ui.setErrorText
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder

class DeviceNameDialog : FileMenuArgs() {
    private val viewModel by viewModels<DeviceNameApplication>()
    private lateinit var viewBinding: DeviceNameBinding

    private val lifecycleOwner: LifecycleOwner
        get() = this

    private fun onDeviceNamePrefilled(deviceName: String) {
        viewBinding.deviceNameEditText.setText(deviceName)
        // Puts the cursor after the prefilled name, so for "Pixel" it sits at index 5.
        viewBinding.deviceNameEditText.setSelection(viewBinding.deviceNameEditText.text!!.length)
    }

    private fun updateDeviceName() {
        val validator = viewModel.deviceNamePresenter
        // A null editable becomes an empty string, so the presenter always gets a non-null name to
        // validate.
        val newDeviceName = viewBinding.deviceNameEditText.text?.toString() ?: ""
        validator.validateDeviceName(newDeviceName)
    }

    private fun closeScreen() {
        // Allows dismissal even after the fragment's state is saved, for example when a save
        // result arrives while the app is in the background.
        dismissAllowingStateLoss()
    }

    private fun initViews() {
        viewBinding.deviceNameEditText.setOnInputDone { updateDeviceName() }
        viewBinding.deviceNameEditText.requestFocusAndShowKeyboard()
    }

    private fun observeChanges() {
        val validator = viewModel.deviceNamePresenter
        validator.currentDeviceName.observe(lifecycleOwner) {
            onDeviceNamePrefilled(it)
        }
        validator.errorMessage.observe(lifecycleOwner) {
            viewBinding.deviceNameLayout.setErrorText(it)
        }
        validator.validState.observe(lifecycleOwner) {
            onProgress(it)
        }
        // Any saveState emission closes the dialog, whatever its value.
        validator.saveState.observe(lifecycleOwner) {
            closeScreen()
        }
    }

    private fun onProgress(progressVisible: Boolean) {
        // If the host is not an NkWindowActivity, the progress flag is ignored.
        val nkWindowActivity = activity as? NkWindowActivity ?: return
        if (progressVisible) {
            nkWindowActivity.showLoadingDialog()
        } else {
            nkWindowActivity.hideLoadingDialog()
        }
    }

    override fun bindViews(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        // The binding is assigned first because initViews and observeChanges both read the
        // lateinit viewBinding.
        viewBinding = DeviceNameBinding.inflate(inflater)
        initViews()
        observeChanges()
        return viewBinding.root
    }

    override fun buildDialog(builder: DialogBuilder): AlertDialog {
        return setRealCancelable(builder.setTitle(StringIds.device_name), false)
                .setNegativeButton(StringIds.cancel, null)
                .setPositiveButton(SharedStringIds.ok, null)
                .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Hides the keyboard that initViews raised with requestFocusAndShowKeyboard.
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onNegativeButtonClick() {
        closeScreen()
    }

    override fun onPositiveButtonClick() {
        updateDeviceName()
    }
}
