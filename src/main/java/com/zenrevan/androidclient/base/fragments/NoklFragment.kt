/*
 * Base fragment that sets up the host NkWindowActivity's top app bar and bottom nav bar from
 * overridable properties each time its view is created. It routes activity results and permission
 * results into overridable handle methods. UI events go through handleEvent, which starts
 * activities, shows dialogs, requests permissions or shows toasts. Navigation uses a lazily
 * created FragmentNavigator, which also observes the optional navigationRouter channel. The host
 * must be an NkWindowActivity, since noklActivity casts without checking.
 */
package com.zenrevan.androidclient.base.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.activities.NkWindowActivity
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.navigation.FragmentNavigator
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import com.evvitia.filesystems.util.ui.Toaster
import com.evvitia.filesystems.util.ui.DialogHelper
import com.evvitia.filesystems.util.android.permissions.IntentResult
import app.events.DialogAction
import app.events.PermissionRequest
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import app.events.ToastAction
import app.events.UiAction
import app.navigation.NavigationChannel

abstract class NoklFragment : Fragment {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @StringRes
    open val toolbarTitleRes: Int? = null

    open val toolBarVisible = true

    open val navBarVisible = true

    open val navigationRouter: NavigationChannel? = null

    open val toolbarTitleCentered: Boolean = false

    open val navigableBack: Boolean = false

    open val toolbarElevated: Boolean = false

    val navigator: FragmentNavigator by lazy {
        FragmentNavigator(this as Fragment)
    }

    /**
     * Unchecked cast: this throws if the fragment is detached or hosted by another activity type,
     * so only call it while attached.
     */
    val noklActivity: NkWindowActivity
        get() = activity as NkWindowActivity

    /**
     * Final so that results always reach subclasses through handle(IntentResult).
     */
    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        handle(IntentResult(requestCode, resultCode, data))
    }

    open fun handle(intentResult: IntentResult) {
        // Override to handle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The bars belong to the activity and are shared by every fragment, so each fragment
        // resets every bar setting here rather than relying on defaults.
        noklActivity.bottomNavBar.setVisibleOrGone(navBarVisible)

        noklActivity.topAppBar.let { toolbar ->
            toolbar.setVisibleOrGone(toolBarVisible)

            toolbar.isTitleCentered = toolbarTitleCentered

            toolbar.menu?.clear() // Make sure other menu items are not visible in the current fragment

            // With no title resource the title is cleared, so the previous fragment's title does
            // not remain.
            toolbarTitleRes?.also { toolbar.setTitle(it) } ?: run { setToolbarTitle("") }

            toolbar.subtitle = ""

            if (navigableBack) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                toolbar.setNavigationOnClickListener { navigator.popBackOrFinish() }
            } else {
                toolbar.navigationIcon = null
            }

            if (toolbarElevated) {
                toolbar.elevation = 4f
            } else {
                toolbar.elevation = 0f
            }
        }

        // Only fragments that override navigationRouter get channel-driven navigation; reading
        // navigator here creates it if it was not used before.
        navigationRouter?.let(navigator::observe)

        // Returns the view inflated from the constructor's layout id, or null when the no-argument
        // constructor was used.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // requireActivity throws if the fragment is no longer attached when the result arrives.
        handle(PermissionResult(requestCode, permissions, grantResults, requireActivity()))
    }

    open fun handle(permissionResult: PermissionResult) {
        // Override to handle
    }

    fun setToolbarTitle(title: String) {
        noklActivity.topAppBar.setTitle(title)
    }

    fun handleEvent(event: UiAction) {
        when (event) {
            is StartIntent -> {
                try {
                    // A null requestCode means no result is expected, so startActivity is used;
                    // otherwise the result comes back through onActivityResult to
                    // handle(IntentResult).
                    event.requestCode?.also { requestCode ->
                        startActivityForResult(event.intent, requestCode)
                    } ?: startActivity(event.intent)
                } catch (e: Throwable) {
                    // Any failure, such as no app being able to handle the intent, is reported
                    // only as a toast and not rethrown.
                    Toaster.showResource(requireContext(), R.string.no_app_to_perform_action)
                }
            }
            is DialogAction -> {
                // The event configures the builder, and the built dialog passes through
                // DialogHelper.prepare before it is shown.
                event.dialogBuilder(MaterialAlertDialogBuilder(requireContext())).create().let {
                    DialogHelper.prepare(it).show()
                }
            }
            is PermissionRequest -> {
                // The request code is always 0, so handle(PermissionResult) cannot tell different
                // requests apart by code.
                requestPermissions(event.permissions, 0)
            }
            is ToastAction -> {
                // The text is resolved with the current context at display time.
                Toast.makeText(requireContext(), event.text.resolve(requireContext()), event.duration).show()
            }
        }
    }
}
