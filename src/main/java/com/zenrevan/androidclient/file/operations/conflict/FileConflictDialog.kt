/*
 * Shows a file-name conflict as a dialog that cannot be cancelled. bindViews inflates the layout,
 * wraps its views in ConflictViews to meet the ConflictViewBinding interface, and passes them with
 * the view model's conflict model to FileConflictView. FileConflictView drives the screen from
 * then on. The binding and the screen view are both held through fragmentDelegate. On every resume
 * the window width is worked out again from the current display metrics, so a size change such as
 * a rotation gets a new width.
 */
package com.zenrevan.androidclient.file.operations.conflict

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.evvitia.filesystems.util.ui.BaseButtonDialogFragment as BaseDialogFragment
import com.google.android.material.textfield.TextInputLayout
import app.ui.binding.FileConflictBinding as DFileConflictBinding
import com.evvitia.filesystems.file.operations.conflict.FileConflictView
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.resources3.DrawableIds
import app.events.ThemeColors
import viewmodel.FileConflictViewModel

class FileConflictDialog : BaseDialogFragment() {
    private var viewBinding by fragmentDelegate<DFileConflictBinding>()
    private val viewModel: FileConflictViewModel by viewModels()

    private var screenView by fragmentDelegate<FileConflictView>()

    override fun buildDialog(builder: DialogBuilder): AlertDialog = setRealCancelable(builder, false).create()

    override fun bindViews(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        viewBinding = DFileConflictBinding.inflate(inflater)
        // viewBinding must be assigned on the line above, because createConflictViews reads the
        // binding passed in here. The view model is created lazily by viewModels() on its first
        // use in this call.
        screenView = FileConflictView(this, createConflictViews(viewBinding), viewModel.fileConflictModel())
        return viewBinding.root
    }

    override fun onResume() {
        // The layout is set before super.onResume, and it is set again on every resume, not only
        // once.
        updateDialogWidth()
        super.onResume()
    }

    // Fills the screen width on narrow displays, otherwise uses a fixed 480dp width
    private fun updateDialogWidth() {
        val displayMetrics = ThemeColors.displayMetrics(requireActivity())
        val widthPx = displayMetrics.widthPixels
        val maxWidthDp = 480
        val maxWidthPx = ThemeColors.dpToPx(maxWidthDp, displayMetrics)
        // For example, if dpToPx returns 960 and the screen is 720 px wide, width becomes
        // MATCH_PARENT. On a screen 1080 px wide, width is 960.
        val width = if (widthPx < maxWidthPx)
            ViewGroup.LayoutParams.MATCH_PARENT
        else
            maxWidthPx
        // If dialog is null, the safe call skips the resize. The height always wraps its content.
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createConflictViews(binding: DFileConflictBinding): FileConflictView.ConflictViewBinding =
        ConflictViews(binding)

    /**
     * Maps each layout view onto the matching ConflictViewBinding property when the object is
     * built. FileConflictView reaches the layout only through these references.
     */
    private class ConflictViews(binding: DFileConflictBinding) : FileConflictView.ConflictViewBinding {
        override val rootView: ViewGroup = binding.root
        override val titleView: TextView = binding.titleText
        override val messageView: TextView = binding.descriptionText

        override val nameInputLayout: TextInputLayout = binding.filenameLayout
        override val nameEditText: EditText = binding.filenameEditText
        override val replaceLabelView: TextView = binding.sourceFilenameText
        override val sourceNameView: TextView = binding.sourceSizeText
        override val sourceSizeView: TextView = binding.sourceDateText
        override val keepOriginalLabel: TextView = binding.destinationFilenameText

        override val targetNameView: TextView = binding.destinationSizeText
        override val targetSizeView: TextView = binding.destinationDateText
        override val skipButton: Button = binding.cancelButton
        override val actionButton: Button = binding.actionButton
        override val overwriteContainer: ViewGroup = binding.keepLayout
        override val keepButtonContainer: ViewGroup = binding.overwriteLayout
        override val skipContainer: ViewGroup = binding.selectionLayout

        override val replaceButton: Button = binding.createNewNameButton
        // The two icon properties hold drawable resource ids, not views, so FileConflictView can
        // choose the image itself.
        override val replaceIconRes = DrawableIds.ic_expand_less

        override val takeNewerIconRes = DrawableIds.ic_expand_more

        override val applyAllCheckBox: CheckBox = binding.rememberCheckBox
    }
}
