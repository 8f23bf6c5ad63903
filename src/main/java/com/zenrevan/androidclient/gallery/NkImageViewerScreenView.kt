/*
 * Builds the image viewer's toolbar and acts as Host for a shared ImageViewerScreenView, handing
 * it the pager, adapter, presenter, lifecycle owner and four menu items. Construction tints the
 * toolbar, hides the system UI and subscribes to the view model's LiveData. App events go to the
 * activity, file events to a snackbar, close events finish the activity, and file names become the
 * toolbar title. Title and visibility changes are posted to the toolbar's queue rather than
 * applied at once.
 */
package com.zenrevan.androidclient.gallery

import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ImagesPagerBinding
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.MaterialToolbar
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.viewers.image.screen.ImageViewerPresenter
import com.evvitia.viewers.image.screen.ImageViewerScreenView
import app.events.ThemeColors
import app.events.UiAction
import app.list.AppListAdapter
import app.resources3.ColorIds
import app.resources3.DrawableIds
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.snackbar.SnackbarPresenter

class NkImageViewerScreenView(
    private val viewBinding: ImagesPagerBinding,
    private val viewModel: NkImageViewerViewModel,
    private val activity: NkImageViewerActivity
) : MenuBarView(MenuIds.file_viewer, viewBinding.ilToolbar.root), ImageViewerScreenView.Host {

    /**
     * Tapping inside the adapter brings the system UI back through showSystemUi, which also
     * schedules it to hide again.
     */
    private val viewerAdapter = NkImageViewerAdapter(activity, viewModel.presenter) {
        showSystemUi()
    }
    /**
     * Looked up from the menu on first access, which happens in setupToolbar through the
     * overridden slot getters.
     */
    private val miDownload: MenuItem by lazyMenuItem(ViewIds.action_download)
    private val miDelete: MenuItem by lazyMenuItem(ViewIds.action_delete)
    private val miShare: MenuItem by lazyMenuItem(ViewIds.action_share)
    private val miSave: MenuItem by lazyMenuItem(ViewIds.action_save)
    private val snackBarHandler = SnackbarPresenter(viewBinding.root)
    /**
     * Property initializers run in declaration order before init, so this viewer gets its host
     * while the constructor is still running.
     */
    private val imageViewer = ImageViewerScreenView(this)

    /**
     * Runs after every initializer above it, so the adapter, menu delegates, snackbar presenter
     * and imageViewer already exist.
     */
    init {
        initialize()
        observeViewModel()
    }

    private fun initialize() {
        setupToolbar()
        activity.hideSystemUI()
    }

    private fun setupToolbar() {
        val toolbar = viewBinding.ilToolbar.root
        toolbar.setNavigationIcon(DrawableIds.ic_arrow_back)
        toolbar.setNavigationOnClickListener { onBackClicked(it) }
        // Every icon is tinted white. The overflow and navigation icons are tinted only if
        // present, but each of the four menu items must define an icon, because the !! below
        // throws otherwise.
        val whiteColor = ThemeColors.colorOf(ColorIds.white, activity)
        val reThemeIcon: (Drawable) -> Unit = {
            it.let { tintedDrawable ->
                ThemeColors.tint(tintedDrawable, whiteColor)
            }
        }
        toolbar.overflowIcon?.let { reThemeIcon(it) }
        toolbar.navigationIcon?.let { reThemeIcon(it) }
        listOf(shuffleMenuItem, infoMenuItem, repeatMenuItem, playMenuItem).forEach {
            reThemeIcon(it.icon!!)
        }
    }

    /**
     * The base-class slot names do not match their actions: repeat is download, shuffle is save,
     * play is share, info is delete (ImageViewerScreenView gives each slot its action).
     */
    override val repeatMenuItem: MenuItem get() = miDownload

    override val shuffleMenuItem: MenuItem get() = miSave

    override val playMenuItem: MenuItem get() = miShare

    override val infoMenuItem: MenuItem get() = miDelete

    override val adapter: AppListAdapter get() = viewerAdapter

    override val pager: ViewPager2 get() = viewBinding.vpImages

    /**
     * Only holders of this viewer's item type are cleared; any other holder is left untouched.
     */
    override fun bindHolder(viewHolder: AppViewHolder) {
        if (viewHolder is NkImageViewerItemHolder) {
            viewHolder.clearItem()
        }
    }

    override val lifecycleOwner: LifecycleOwner get() = activity

    override val presenter: ImageViewerPresenter get() = viewModel.presenter

    private fun onBackClicked(v: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun observeViewModel() {
        // Every observer is tied to the activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.appEvents.observe(lifecycleOwner, Observer(::dispatchEvent))
        viewModel.fileEvents.observe(lifecycleOwner, Observer(snackBarHandler::handle))
        viewModel.closeScreenEvents.observe(lifecycleOwner, Observer { finishActivity() })
        viewModel.fileName.observe(lifecycleOwner, Observer(::setToolbarTitle))
    }

    private fun dispatchEvent(action: UiAction) {
        // Request code 141 closes the viewer before the event is handled
        if (action is StartIntent && action.requestCode == 141) {
            finishActivity()
        }
        // Every action is still handed to the activity, including one that has just finished it.
        activity.handleEvent(action)
    }

    private fun finishActivity() {
        activity.finish()
    }

    /**
     * Both title setters go through the same posted path.
     */
    override fun setTitle(title: String) = setToolbarTitle(title)

    /**
     * The pager itself is left alone; refreshing only shows the system UI and schedules it to hide
     * again.
     */
    override fun refreshPager() = showSystemUi()

    /**
     * Posting applies the title after the toolbar's pending work. When several calls arrive close
     * together they run in order, so the last title stays.
     */
    override fun setToolbarTitle(title: String) {
        val toolbar = viewBinding.ilToolbar.root
        toolbar.post { setToolbarTitleNow(toolbar, title) }
    }

    private fun hideToolbarNow(toolbar: Toolbar) {
        toolbar.setGone()
    }

    private fun showToolbarNow(toolbar: Toolbar) {
        toolbar.setVisible()
    }

    private fun setToolbarTitleNow(toolbar: Toolbar, title: String) {
        toolbar.title = title
    }

    /**
     * The activity calls this from its system-UI callbacks, and the post delays the change until
     * the toolbar's queued work has run.
     */
    fun hideToolbarAfterLayout() {
        val toolbar = viewBinding.ilToolbar.root
        toolbar.post { hideToolbarNow(toolbar) }
    }

    fun showToolbarAfterLayout() {
        val toolbar = viewBinding.ilToolbar.root
        toolbar.post { showToolbarNow(toolbar) }
    }

    /**
     * The system UI is shown first, then the activity is asked to hide it again after a delay.
     */
    override fun showSystemUi() {
        activity.showSystemUI()
        activity.hideSystemUiDelayed()
    }

    /**
     * Called from the activity's onDestroy, before super.onDestroy runs.
     */
    fun destroyViewer() {
        imageViewer.releaseAdapter()
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return imageViewer.handleKeyDown(keyCode, event)
    }
}
