/*
 * Binds a file-conflict dialog's widgets to a presenter. On construction it wires the views once,
 * then subscribes to the presenter's LiveData for the fragment's lifecycle. Taps go to presenter
 * callbacks, and the presenter sends back an enabled flag, error text, a message, file details and
 * a dismiss signal. The dialog switches between a take-newer mode and a rename mode, tracked by
 * presenter.isRememberChoice, and updateActionMode re-wires the single action button on each
 * switch. For name conflicts it hides the overwrite, keep, apply-all and mode-toggle controls and
 * makes the action button confirm instead.
 */
package com.evvitia.filesystems.file.operations.conflict

import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import com.evvitia.filesystems.util.ui.setErrorText
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import app.crash.KeyboardUtils
import app.conflict.FileConflictViewState
import com.zenrevan.androidclient.R

internal class FileConflictView(
    private val fragment: AppCompatDialogFragment,
    private val viewBinding: ConflictViewBinding,
    private val presenter: FileConflictPresenter
) {
    /**
     * Observers are scoped to the fragment itself, so they stay registered while the fragment's
     * lifecycle is active.
     */
    private val lifecycleOwner: LifecycleOwner = fragment

    /**
     * Views are wired before observers attach, so an enabled emission can later clear or reinstall
     * the container listeners that initViews set.
     */
    init {
        initViews()
        observeChanges()
    }

    private fun initViews() = with(viewBinding) {
        titleView.setText(R.string.file_conflict)
        overwriteContainer.setVisibleOrGone(!presenter.isNameConflict)
        overwriteContainer.setOnClickListener {
            presenter.onSkipClick(applyAllCheckBox.isChecked)
        }
        keepButtonContainer.setVisibleOrGone(!presenter.isNameConflict)
        keepButtonContainer.setOnClickListener {
            presenter.onOverwriteClick(applyAllCheckBox.isChecked)
        }
        applyAllCheckBox.setVisibleOrGone(!presenter.isNameConflict)
        replaceButton.setVisibleOrGone(!presenter.isNameConflict)
        replaceLabelView.setText(R.string.replace_with)
        keepOriginalLabel.setText(R.string.keep_original_file)

        skipButton.setOnClickListener {
            presenter.skipConflictingTask()
        }
        replaceButton.setOnClickListener {
            // Flips the stored mode on each press, then redraws for the new value, so successive
            // taps alternate rename and take-newer.
            presenter.setRememberChoice(!presenter.isRememberChoice)
            updateActionMode(presenter.isRememberChoice)
        }
        // Only seeds the name when the field is empty, so text already in the field is kept.
        if (nameEditText.text.toString().isEmpty()) {
            nameEditText.setText(presenter.currentFileName)
        }
        // The keyboard's done action renames only while the action button is enabled, matching the
        // gate that enabledLiveData applies to the button.
        nameEditText.setOnInputDone {
            if (actionButton.isEnabled) {
                presenter.onRenameClick(nameEditText.text.toString())
            }
        }
        // Must run before the name-conflict branch, because that branch replaces the action
        // listener this call installs.
        updateActionMode(presenter.isRememberChoice)
        if (presenter.isNameConflict) {
            actionButton.setText(R.string.action_continue)
            actionButton.setOnClickListener { presenter.confirmNameConflict() }
        }
    }

    private fun updateActionMode(remember: Boolean) = viewBinding.apply {
        if (remember) {
            //Rename mode
            replaceButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(
                    fragment.requireContext(),
                    replaceIconRes
                ), null
            )
            val fileNameText = nameEditText.text.toString()
            // Selects the base name without its extension: "report.final.pdf" gives index 12 and
            // selects "report.final"; "README" has no dot, so all 6 characters are selected;
            // ".bashrc" gives 0, an empty selection.
            val dotIndex = fileNameText.lastIndexOf(".").let { if (it < 0) fileNameText.length else it }
            nameEditText.setSelection(0, dotIndex)
            nameEditText.requestFocus()
            KeyboardUtils.showKeyboard(
                fragment.requireActivity(),
                nameEditText.findFocus()
            )
            actionButton.setText(R.string.rename)
            actionButton.setOnClickListener {
                presenter.onRenameClick(nameEditText.text.toString())
            }
        } else {
            replaceButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(
                    fragment.requireContext(),
                    takeNewerIconRes
                ), null
            )
            // Leaving rename mode hides the keyboard that rename mode opened.
            KeyboardUtils.hideKeyboard(
                fragment.requireActivity(),
                viewBinding.rootView
            )
            actionButton.setText(R.string.take_newer)
            actionButton.setOnClickListener {
                presenter.onTakeNewerClick(applyAllCheckBox.isChecked)
            }
        }
        // The skip controls and the name input are never shown together; remember decides which
        // one is visible.
        skipContainer.setVisibleOrGone(!remember)
        nameInputLayout.setVisibleOrGone(remember)
    }

    private fun onFilesViewState(viewState: FileConflictViewState) = with(viewBinding) {
        sourceNameView.text = viewState.sourceSizeText
        sourceSizeView.text = viewState.sourceDateText
        targetNameView.text = viewState.destinationSizeText
        targetSizeView.text = viewState.destinationDateText
    }

    /**
     * Posting defers the dismissal to a later turn of the main thread's message queue.
     * dismissAllowingStateLoss lets it proceed even if the fragment's state was already saved. The
     * keyboard is hidden first.
     */
    private fun scheduleDismiss() {
        viewBinding.rootView.post {
            KeyboardUtils.hideKeyboard(
                fragment.requireActivity(),
                viewBinding.rootView
            )
            fragment.dismissAllowingStateLoss()
        }
    }

    private fun observeChanges() = with(presenter) {
        enabledLiveData.observe(lifecycleOwner) { viewEnabled ->
            onActionButtonsEnabled(viewEnabled)
        }
        // Any emission dismisses the dialog; the emitted value is ignored.
        dialogLiveData.observe(lifecycleOwner) {
            scheduleDismiss()
        }
        errorLiveData.observe(lifecycleOwner, { error ->
            viewBinding.nameInputLayout.setErrorText(error)
        })
        messageLiveData.observe(lifecycleOwner, { message ->
            viewBinding.messageView.text = message
        })
        buttonsLiveData.observe(lifecycleOwner, { onFilesViewState(it) })
    }

    /**
     * Only the two containers and the action button are gated; skipButton and replaceButton keep
     * their listeners. Enabling reinstalls the same handlers that initViews set.
     */
    private fun onActionButtonsEnabled(enabled: Boolean) = with(viewBinding) {
        actionButton.isEnabled = enabled
        if (enabled) {
            overwriteContainer.setOnClickListener {
                presenter.onSkipClick(applyAllCheckBox.isChecked)
            }
            keepButtonContainer.setOnClickListener {
                presenter.onOverwriteClick(applyAllCheckBox.isChecked)
            }
        } else {
            overwriteContainer.setOnClickListener(null)
            keepButtonContainer.setOnClickListener(null)
        }
    }

    /**
     * Lets the view work with any layout that exposes these widgets. The two Int members are
     * drawable resource IDs for the replace button's end icon in rename and take-newer mode.
     */
    interface ConflictViewBinding {
        val applyAllCheckBox: CheckBox
        val rootView: ViewGroup
        val titleView: TextView
        val messageView: TextView
        val sourceNameView: TextView
        val sourceSizeView: TextView
        val targetNameView: TextView
        val targetSizeView: TextView
        val skipButton: Button
        val nameInputLayout: TextInputLayout
        val nameEditText: EditText
        val replaceButton: Button
        val replaceLabelView: TextView
        val keepButtonContainer: ViewGroup
        val keepOriginalLabel: TextView
        val skipContainer: ViewGroup
        val overwriteContainer: ViewGroup
        val actionButton: Button
        val replaceIconRes: Int
        val takeNewerIconRes: Int
    }

}
