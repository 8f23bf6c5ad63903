/*
 * Drives a file-name dialog from SelectFileNameViewModel. On construction it fills and selects the
 * name field, then subscribes to four LiveData streams. onConfirm cleans up the typed name.
 * Encrypt and compress names go straight to the host; other names are submitted to the view model.
 * A validated name becomes the screen result and closes the screen, and a directory refresh also
 * closes it. Messages show as the input layout's error text, and inProgress disables the positive
 * button and shows progress. The label, hint, progress text and title ids all follow
 * viewModel.action.
 */
package com.evvitia.filesystems.file.operations.select_name

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import app.crash.KeyboardUtils
import com.google.android.material.textfield.TextInputLayout
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.util.ui.setErrorText
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.evvitia.filesystems.util.ui.setVisibleOrInvisible

class SelectFileNameView(
    private val holder: SelectFileNameHost,
    private val viewModel: SelectFileNameViewModel
) {
    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        val initialName = viewModel.initialName
        // The field is filled only when empty, so text already there is kept and not reselected.
        if (holder.etName.text.isEmpty()) {
            holder.etName.setText(initialName)
            if (initialName.isNotEmpty()) {
                // The selection runs from 0 to extensionIndex. For example, "report.pdf" with
                // extensionIndex 6 selects "report", so typing replaces the base name. A null
                // index selects the whole name.
                val endIndex = viewModel.extensionIndex
                if (endIndex != null)
                    holder.etName.setSelection(0, endIndex)
                else
                    holder.etName.selectAll()
            }
        }
        holder.etName.setOnInputDone { onConfirm() }
        holder.etName.requestFocus()
        // The keyboard is shown 500 ms after focus is requested, on the field itself: by then the
        // dialog may be closed and its views released.
        val etName = holder.etName
        etName.postDelayed({ showKeyboard(etName) }, 500)
    }

    private fun showKeyboard(etName: EditText) {
        KeyboardUtils.show(etName)
    }

    private fun observeChanges() {
        // Any emission closes the screen, even with no result set.
        viewModel.directoryRefresh.observe(holder.lifecycleOwner, CloseOnChangeObserver(holder))

        val ilName = holder.ilName
        // The error text comes straight from each emitted message.
        viewModel.messages.observe(holder.lifecycleOwner) { ilName.setErrorText(it) }

        viewModel.validatedName.observe(holder.lifecycleOwner) { onNameChecked(it) }

        viewModel.inProgress.observe(holder.lifecycleOwner) { setProgress(it) }
    }

    private fun onNameChecked(name: String) {
        // The result is set before closing so that it is in place when the screen goes away.
        holder.setScreenResult(name)
        holder.closeScreen()
    }

    private fun setProgress(show: Boolean) {
        // While work is running the positive button is disabled. The progress text is reset on
        // every change, even when it is being hidden.
        holder.enablePositiveButton(!show)
        holder.piProgress.setVisibleOrInvisible(show)
        holder.tvProgress.setVisibleOrInvisible(show)
        holder.tvProgress.setText(getProgressTextRes())
    }

    @StringRes
    fun getActionLabelRes(): Int {
        // Each of the four resource getters is a `when` used as an expression over the same five
        // action types, so the compiler requires every type to be covered. A new action type needs
        // a branch in each getter.
        return when (viewModel.action) {
            is SelectNameAction.CreateFolder -> R.string.create
            is SelectNameAction.ReceiveNewFile -> R.string.save
            is SelectNameAction.RenameFile -> R.string.rename
            is SelectNameAction.EncryptFolder -> R.string.encrypt
            is SelectNameAction.CompressFolder -> R.string.compress_action
        }
    }

    @StringRes
    fun getHintRes(): Int {
        return when (viewModel.action) {
            is SelectNameAction.CreateFolder -> R.string.enter_folder_name
            is SelectNameAction.ReceiveNewFile -> R.string.enter_file_name
            is SelectNameAction.RenameFile -> R.string.enter_new_name
            is SelectNameAction.EncryptFolder -> R.string.enter_folder_name
            is SelectNameAction.CompressFolder -> R.string.enter_folder_name
        }
    }

    @StringRes
    fun getProgressTextRes(): Int {
        return when (viewModel.action) {
            is SelectNameAction.CreateFolder -> R.string.creating_folder
            is SelectNameAction.ReceiveNewFile -> R.string.saving_file
            is SelectNameAction.RenameFile -> R.string.renaming_file
            is SelectNameAction.EncryptFolder -> R.string.encrypting_folder_ellipsis
            is SelectNameAction.CompressFolder -> R.string.compressing_folder_ellipsis
        }
    }

    @StringRes
    fun getDialogTitleRes(): Int {
        return when (viewModel.action) {
            is SelectNameAction.CreateFolder -> R.string.create_folder
            is SelectNameAction.ReceiveNewFile -> R.string.save_file
            is SelectNameAction.RenameFile -> R.string.rename_file
            is SelectNameAction.EncryptFolder -> R.string.encrypt_folder_dialog_title
            is SelectNameAction.CompressFolder -> R.string.compress_folder
        }
    }

    fun onCancel() {
        // Closes without setting any screen result.
        holder.closeScreen()
    }

    fun onConfirm() {
        KeyboardUtils.hide(holder.viewRoot)

        // The first trim removes spaces and control characters at both ends, and the second
        // removes any remaining Unicode whitespace. For example, "  a.txt\t" becomes "a.txt". The
        // cleaned name is written back so the field shows the name actually used.
        val name = holder.etName.text.toString().trim { it <= ' ' }.trim()
        holder.etName.setText(name)

        val action = viewModel.action
        when (action) {
            is SelectNameAction.EncryptFolder, is SelectNameAction.CompressFolder -> {
                // Encrypt and compress names skip the view model's checking and go to the host as
                // typed.
                holder.handleComplexAction(viewModel.action, name)
            }

            else -> {
                // The outcome comes back through the observers: validatedName on success, or
                // messages for an error shown on ilName.
                viewModel.submitName(name)
            }
        }
    }

    interface SelectFileNameHost {
        val lifecycleOwner: LifecycleOwner
        val ilName: TextInputLayout
        val etName: EditText
        val piProgress: ProgressBar
        val tvProgress: TextView
        val viewRoot: View

        fun closeScreen()

        fun setScreenResult(data: String)

        fun enablePositiveButton(enable: Boolean)

        fun handleComplexAction(action: SelectNameAction, name: String)
    }
}
