/*
 * Shows a fullscreen dialog for entering a one-time code. It acts as the holder that gives an
 * OtpView its code field, message and error labels, keypad, close button and button ids. Views are
 * inflated in onCreateView, and the OtpView is created in onViewCreated with the view model's
 * presenter. Key events from the dialog are passed on to it, and both resending a code and closing
 * dismiss the dialog.
 */
package com.zenrevan.androidclient.credential.otp

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.OtpBinding as DOtpBinding
import com.evvitia.filesystems.user.otp.OtpView
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import app.otp.OtpViewModel
import app.resources3.StyleIds
import app.resources3.ViewIds

class OtpDialog : AppCompatDialogFragment(), OtpView.Holder {
    private val viewModel: OtpViewModel by viewModels()
    private var viewBinding: DOtpBinding by fragmentDelegate()
    private var otpView: OtpView by fragmentDelegate()

    /**
     * There is no separate confirm button. The holder exposes the check view id as submitButtonId
     * instead.
     */
    override val confirmButton: Button? get() = null
    override val codeInput: EditText get() = viewBinding.otpInfo.etOtp
    override val submitButtonId: Int get() = ViewIds.check
    override val closeButton: ImageButton get() = viewBinding.otpInfo.ibClose
    override val deleteButtonId: Int get() = ViewIds.backspace

    /**
     * This uses the view lifecycle rather than the fragment's own, so anything tied to it ends
     * when the dialog's view is destroyed.
     */
    override val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner

    override val tvError: TextView get() = viewBinding.otpInfo.tvError
    override val tvMessage: TextView get() = viewBinding.otpInfo.tvMessage
    override val keypad: ViewGroup get() = viewBinding.pinPad.container

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onCreateDialog runs before onViewCreated. The key listener reads otpView only when a key
        // event arrives, after onViewCreated has assigned it.
        val fullscreenDialog = Dialog(requireActivity(), StyleIds.FullscreenDialogTheme)
        // Hardware key presses are handled by the OTP keypad view
        fullscreenDialog.setOnKeyListener { _, _, event -> otpView.handleKeyEvent(event) }
        return fullscreenDialog
    }

    /**
     * Asking to resend a code closes the dialog instead of keeping it open.
     */
    override fun onResendCode() {
        closeScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DOtpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        otpView = OtpView(this, viewModel.presenter)
    }

    override fun closeScreen() {
        dismiss()
    }
}
