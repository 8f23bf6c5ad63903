/*
 * Runs a six-digit code entry screen. Digits come from the keypad's child views or from hardware
 * key events and are appended to `codeInput`, which holds at most six characters; a text watcher
 * submits the code to the presenter once six are present. Results flow back through the
 * presenter's LiveData streams, which set the message text, show inline errors or toasts, clear
 * the code, and call the host's close or resend actions. Construction binds every listener and
 * observer at once, so the `Holder` views and lifecycle owner must be ready before an `OtpView` is
 * created.
 */
package com.evvitia.filesystems.user.otp

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.view.forEachIndexed
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.evvitia.filesystems.util.ui.Toaster

import com.evvitia.filesystems.util.ui.setVisible

class OtpView(
    private val holder: Holder,
    private val presenter: OtpPresenter
) {

    /**
     * All observers below are tied to this owner, so LiveData stops delivering to them once the
     * host's lifecycle is destroyed.
     */
    private val lifecycleOwner: LifecycleOwner = holder.lifecycleOwner

    init {
        // Listeners are bound before observers, and both run during construction.
        bindListeners()
        observeChanges()
    }

    private fun bindListeners() {
        // Each child of the keypad sends clicks to onKeyPressed, which picks out delete and submit
        // by view id and treats any other child as a digit key.
        holder.keypad.forEachIndexed { index, view ->
            view.setOnClickListener {
                onKeyPressed(view)
            }
        }
        holder.codeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // This fires on every setText from appendDigit, so typing the sixth digit submits
                // the code; deleting or clearing leaves it shorter and does not submit.
                if (editable != null && editable.length >= 6) {
                    // Submit automatically once all six digits are entered.
                    submitCode()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // This button only appears once `smsAvailable` emits true; a false value leaves its
        // visibility unchanged.
        holder.confirmButton?.setOnClickListener {
            presenter.requestSmsOtp()
        }
        holder.closeButton?.setOnClickListener { holder.closeScreen() }
    }

    private fun observeChanges() {
        presenter.message.observe(lifecycleOwner) {
            holder.tvMessage.text = it
        }
        presenter.errorMessage.observe(lifecycleOwner) {
            setError(it)
        }
        presenter.clearOtpEvent.observe(lifecycleOwner) {
            clearCode()
        }
        presenter.errorMessageLive.observe(lifecycleOwner) {
            Toaster.showText(holder.keypad.context, it)
        }
        // Each emission of these events closes the screen or asks the host to resend the code.
        presenter.refreshEvent.observe(lifecycleOwner, CloseScreenObserver(holder))
        presenter.smsSentEvent.observe(lifecycleOwner, RetryObserver(holder))

        presenter.smsAvailable.observe(lifecycleOwner) { isSmsAvailable ->
            if (isSmsAvailable)
                holder.confirmButton?.setVisible()
        }
    }

    private fun onKeyPressed(view: View) {
        when (view.id) {
            holder.deleteButtonId -> deleteLastDigit()
            holder.submitButtonId -> submitCode()
            else -> appendDigit((view as TextView).text.toString())
        }
    }

    private fun appendDigit(digit: String) {
        // Typing a digit hides any error that is showing.
        setError("")
        // For example, "12345" plus "6" gives 6 and is accepted, but "123456" plus another digit
        // gives 7 and that digit is dropped.
        val newCodeLength = (holder.codeInput.text?.length ?: 0) + digit.length
        if (newCodeLength <= 6) {
            holder.codeInput.setText(holder.codeInput.text.toString() + digit)
        }
    }

    private fun deleteLastDigit() {
        val code = holder.codeInput.text?.toString() ?: ""
        if (code.isNotEmpty()) {
            // For example, "123" becomes "12"; an empty field stays as it is.
            holder.codeInput.setText(code.substring(0, code.length - 1))
        }
    }

    /**
     * Returns true only for a key-down of a digit or delete, which counts as consumed. Key-up and
     * all other keys return false so the host can handle them. `number` supplies the digit
     * character for the pressed key.
     */
    fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_0 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_1 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_2 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_3 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_4 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_5 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_6 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_7 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_8 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_9 -> appendDigit(keyEvent.number.toString())
                KeyEvent.KEYCODE_DEL -> {
                    deleteLastDigit()
                    return true
                }
                else -> return false
            }
            return true
        }
        return false
    }

    private fun clearCode() {
        holder.codeInput.setText("")
    }

    private fun submitCode() {
        // The keypad submit key also calls this, so a code shorter than six digits can be sent.
        holder.codeInput.text?.toString()?.let { presenter.submitOtp(it) }
    }

    private fun setError(message: String) {
        holder.tvError.text = message
        // INVISIBLE keeps the error's layout space, so the layout does not shift when an error
        // appears.
        holder.tvError.visibility = if (message.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private class RetryObserver(private val holder: Holder) : Observer<Unit> {
        override fun onChanged(value: Unit) {
            holder.onResendCode()
        }
    }

    private class CloseScreenObserver(private val holder: Holder) : Observer<Unit> {
        override fun onChanged(value: Unit) {
            holder.closeScreen()
        }
    }

    companion object {
    }

    interface Holder {
        val lifecycleOwner: LifecycleOwner
        val tvError: TextView
        val tvMessage: TextView
        val codeInput: EditText
        val keypad: ViewGroup
        val deleteButtonId: Int
        val submitButtonId: Int
        val confirmButton: Button?
        val closeButton: ImageButton?

        fun closeScreen()
        fun onResendCode()
    }
}
