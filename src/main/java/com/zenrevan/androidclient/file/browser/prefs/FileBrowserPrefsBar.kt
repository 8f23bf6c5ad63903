/*
 * Binds a sort, filter and view-type bar to a presenter. Each click is forwarded to a presenter
 * callback, and each State from the presenter's prefsLiveData redraws the bar. The constructor
 * wires the listeners and then starts observing, so the fragment's view lifecycle owner must be
 * available when the bar is created.
 */
package com.zenrevan.androidclient.file.browser.prefs

import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import app.ui.binding.FilterSortBarBinding
import com.zenrevan.androidclient.file.browser.NkFileBrowserFragment
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.bindText
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setOnViewClick
import com.evvitia.filesystems.util.ui.setVisible

internal class FileBrowserPrefsBar(
    private val fragment: NkFileBrowserFragment,
    private val viewBinding: FilterSortBarBinding,
    private val presenter: FileBrowserPrefsActions
) {

    /**
     * Everything the bar displays in one snapshot; a null typeFilterText means the filter label is
     * hidden.
     */
    data class State(
        val sortTypeText: UiText,
        val sortReversed: Boolean,
        @DrawableRes val sortOrderButtonRes: Int,
        @DrawableRes val viewTypeButtonRes: Int,
        val typeFilterText: UiText?
    )

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() = viewBinding.run {
        tvSortType.setOnViewClick(presenter::onSortTypeClick)
        btSortOrder.setOnViewClick(presenter::onSortOrderClick)

        btFilterType.setOnViewClick(presenter::onFilterTypeButtonClick)
        tvFilterType.setOnViewClick(presenter::onFilterTypeTextClick)

        btViewType.setOnViewClick(presenter::onViewTypeClick)
    }

    /**
     * Observation is tied to the fragment's view lifecycle, so updates stop once its view is
     * destroyed.
     */
    private fun observeChanges() {
        (presenter.prefsLiveData as LiveData<State>).observe(fragment.viewLifecycleOwner, ::onChanged)
    }

    private fun onChanged(state: State) = viewBinding.run {
        tvSortType.bindText(state.sortTypeText)
        btSortOrder.setImageResource(state.sortOrderButtonRes)
        btViewType.setImageResource(state.viewTypeButtonRes)

        val text = state.typeFilterText
        // Setting the label gone rather than invisible frees its layout space when no filter text
        // is set.
        if (text != null) {
            tvFilterType.bindText(text)
            tvFilterType.setVisible()
        } else {
            tvFilterType.setGone()
        }
    }
}
