/*
 * Shows the progress of the current file task in a collapsible bar. Construction wires the root
 * click to expand or collapse and subscribes update to the view model's taskProgress, scoped to
 * the fragment's view lifecycle. Each new state rewrites the text, progress, icon and cancel
 * handler, and a null state hides the bar. The expanded flag is shared by the click handler and
 * update, and the from and to path lines show only while it is true and the task has a url.
 */
package com.zenrevan.androidclient.file.operations.tasks

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.binding.DownloadItemBinding
import com.zenrevan.androidclient.file.browser.NkFileBrowserViewModel
import com.evvitia.filesystems.file.operations.tasks.CacheTask
import com.evvitia.filesystems.file.operations.tasks.MoveTask
import com.evvitia.filesystems.util.ui.bindText
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setInvisible
import com.evvitia.filesystems.util.ui.setVisible
import app.filetasks.FileTaskBarState
import app.resources3.DrawableIds
import app.resources3.StringIds

class FileTaskBar(
    private val fragment: Fragment,
    private val viewBinding: DownloadItemBinding,
    private val viewModel: NkFileBrowserViewModel,
) {
    /**
     * Read once at construction, so the bar must be built after the fragment's view exists,
     * because viewLifecycleOwner throws when there is no view.
     */
    private val viewLifecycleOwner = fragment.viewLifecycleOwner
    private var expanded = false

    init {
        setupExpandButton()
        observeChanges()
    }

    private fun setupExpandButton() {
        viewBinding.root.setOnClickListener { toggleExpanded() }
    }

    private fun observeChanges() {
        viewModel.taskProgress.observe(viewLifecycleOwner, ::update)
    }

    private fun toggleExpanded() {
        // Taps are ignored while the expand button is not VISIBLE, so the bar of a task without a
        // url cannot be expanded.
        if (viewBinding.expandButton.visibility != View.VISIBLE) return

        expanded = !expanded
        val visibility = if (expanded) View.VISIBLE else View.GONE
        viewBinding.fromPathText.visibility = visibility
        viewBinding.toPathText.visibility = visibility
        val iconRes = if (expanded) {
            DrawableIds.ic_keyboard_arrow_up_black_24dp
        } else {
            DrawableIds.ic_keyboard_arrow_down_black_24dp
        }
        viewBinding.expandButton.setImageResource(iconRes)
    }

    private fun update(state: FileTaskBarState?) {
        if (state == null) {
            viewBinding.root.setGone()
            return
        }
        viewBinding.root.setVisible()

        viewBinding.filenameText.bindText(state.primaryText)
        viewBinding.sizeSpeedText.bindText(state.secondaryText)
        // A null percent draws an empty bar instead of keeping the previous value.
        viewBinding.progressBar.progress = state.progressPercent ?: 0
        // Reassigned on every state, so cancel always targets the task of the latest emission.
        viewBinding.cancelButton.setOnClickListener { state.task.cancel() }
        viewBinding.iconImage.setImageResource(state.iconRes)

        if (state.task.url == null) {
            // no target url: nothing to expand
            if (expanded) toggleExpanded()
            // The bar collapses before the button is hidden, because toggleExpanded returns early
            // once the button is not VISIBLE, and expanded would then stay true.
            viewBinding.expandButton.setInvisible()
            return
        }
        viewBinding.expandButton.setVisible()
        // Cache tasks go from another app to cache storage, and move tasks go from cache storage
        // to the task url. Any other task goes from its commonParentUrl to its url. The url is
        // non-null here because of the check above.
        val (fromPath, toPath) = when (state.task) {
            is CacheTask -> fragment.getString(StringIds.another_app) to fragment.getString(
                StringIds.cache_storage,
            )

            is MoveTask -> fragment.getString(StringIds.cache_storage) to state.task.url!!.displayUrl

            else -> state.task.commonParentUrl.displayUrl to state.task.url!!.displayUrl
        }
        viewBinding.fromPathText.text = fragment.getString(StringIds.from_colon) + " " + fromPath
        viewBinding.toPathText.text = fragment.getString(StringIds.to_colon) + " " + toPath
    }

}
