/*
 * Shows the downloads tab. As its view is made, it either navigates to the file browser or shows
 * an error text and a retry button. The choice is made in onCreateView and kept in hasNavigated,
 * which onViewCreated reads, so the two must run in that order. Permission and intent results
 * passed in go to the view model's presenter.
 */
package com.zenrevan.androidclient.main.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.navigation.NavigationChannel
import app.navigation.NavigateTo as NavigationRequest
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import app.resources3.LayoutIds
import app.resources3.StringIds
import app.ui.binding.RetryBinding
import com.zenrevan.androidclient.base.fragments.NoklFragment
import com.zenrevan.androidclient.main.MainActivity
import com.evvitia.filesystems.util.lifecycle.bindFragment as viewBindingDelegate
import com.evvitia.filesystems.util.ui.setVisible

class DownloadsFragment : NoklFragment(LayoutIds.f_downloads) {

    override val toolbarTitleRes: Int? = StringIds.downloads_screen_title

    override val navigableBack = false

    override val toolbarTitleCentered = true

    private val viewBinding: RetryBinding by viewBindingDelegate(RetryBinding::bind)
    /**
     * True only when this view's creation started a navigation.
     */
    private var hasNavigated = false

    private val viewModel: DownloadsViewModel by viewModels()

    override val navigationRouter: NavigationChannel
        get() = viewModel.navigationRouter

    override fun handle(intentResult: IntentResult) {
        viewModel.permissionsPresenter.handleFallbackResult(intentResult)
    }

    override fun handle(permissionResult: PermissionResult) {
        viewModel.permissionsPresenter.handlePermissionResult(permissionResult)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A root handed over by the activity takes precedence over the view model's initial navigation.
        val root = (activity as? MainActivity)?.takePendingRoot()
        val nav = when {
            // Example: if the activity hands over a non-null root, the file browser opens without
            // the view model's storage-access check.
            root != null -> NavigationRequest(DownloadsDirections.toFileBrowser(root))
            else -> viewModel.initialNavigation
        }
        hasNavigated = false
        if (nav != null) {
            navigator.navigate(nav)
            // hasNavigated is reset on each view creation, so only a view whose creation navigated
            // skips the retry UI.
            hasNavigated = true
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a navigation, the error views keep their layout state and view model events are
        // not observed.
        if (hasNavigated) {
            return
        }
        viewBinding.tvError.setVisible()
        viewBinding.btRetry.setVisible()
        // A click asks for whichever access is missing. When access is already in place, the view
        // model navigates through navigationRouter.
        viewBinding.btRetry.setOnClickListener { viewModel.onErrorButtonClick() }
        // Tied to the view's lifecycle owner, so observation ends when this view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
    }
}
