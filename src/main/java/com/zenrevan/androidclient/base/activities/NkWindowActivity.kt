/*
 * Base activity built on the a_main layout that exposes its toolbar, bottom navigation, fragment
 * container and bottom bar through one lazily created view binding, and maps UI action events to
 * platform calls and manages a single loading dialog. onCreate blocks on the application's async
 * startup; onDestroy dismisses the dialog before the superclass teardown.
 */
package com.zenrevan.androidclient.base.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrevan.androidclient.base.NoklApp
import com.evvitia.filesystems.util.app.StartIntent
import app.ui.binding.BottomBarBinding
import app.ui.binding.MainBinding
import com.evvitia.filesystems.util.ui.DialogHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evvitia.filesystems.util.ui.Toaster
import app.events.DialogAction
import app.events.PermissionRequest
import app.events.ToastAction
import app.events.UiAction
import app.resources3.LayoutIds
import app.resources3.StringIds
import app.resources3.ViewIds
import com.zenrevan.androidclient.R
import kotlin.LazyThreadSafetyMode

abstract class NkWindowActivity : AppCompatActivity(LayoutIds.a_main) {

    /**
     * Each accessor reads through viewBinding, so the first access binds the root view; call them
     * only after the content view exists.
     */
    val topAppBar: MaterialToolbar
        get() = viewBinding.toolbar
    val bottomNavBar: BottomNavigationView
        get() = viewBinding.bottomNav

    protected val fragmentContainer: FragmentContainerView
        get() = viewBinding.fragmentContainer

    val bottomAppBar: BottomBarBinding
        get() = viewBinding.bottomBar

    /**
     * Taken from the bottom bar's binding, not from the main binding directly.
     */
    val coordinatorContainer: CoordinatorLayout
        get() = bottomAppBar.container
    /**
     * Bound once and without synchronisation, so access from several threads could bind twice; the
     * !! throws if clRoot is not yet in the hierarchy, for example before super.onCreate has set
     * the content.
     */
    private val viewBinding: MainBinding by lazy(LazyThreadSafetyMode.NONE) {
        MainBinding.bind(findViewById<View>(ViewIds.clRoot)!!)
    }


    private var progressDialog: ProgressDialog? = null

    fun showLoadingDialog(messageRes: Int = StringIds.please_wait) {
        showLoadingDialog(getString(messageRes))
    }

    /**
     * Unlisted UiAction types fall through with no effect; a failure to launch an intent, caught
     * by runCatching, becomes a toast.
     */
    fun handleEvent(event: UiAction) {
        if (event is StartIntent) {
            runCatching {
                val requestCode = event.requestCode
                if (requestCode != null) {
                    startActivityForResult(event.intent, requestCode)
                } else {
                    startActivity(event.intent)
                }
            }.also {
                if (it.exceptionOrNull() != null) {
                    Toaster.showResource(this, R.string.no_app_to_perform_action)
                }
            }
        } else if (event is DialogAction) {
            // The event configures a fresh builder tied to this activity; DialogHelper prepares
            // the created dialog before it is shown.
            val dialogBuilder = event.dialogBuilder(MaterialAlertDialogBuilder(this))
            val dialog = dialogBuilder.create()
            DialogHelper.prepare(dialog).show()
        } else if (event is PermissionRequest) {
            //TODO accept request code from wrapper
            ActivityCompat.requestPermissions(this, event.permissions, 0)
        } else if (event is ToastAction) {
            Toast.makeText(this, event.text.resolve(this), event.duration).show()
        }
    }

    fun hideLoadingDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as NoklApp
        app.initializer.waitAsyncInit()
    }

    override fun onDestroy() {
        // Dismisses any showing dialog so its window does not outlive the activity.
        hideLoadingDialog()
        super.onDestroy()
    }

    fun showLoadingDialog(message: String) {
        // Hiding first keeps at most one dialog referenced, so a second call replaces the first.
        hideLoadingDialog()
        val dialog = ProgressDialog(this).apply {
            isIndeterminate = true
            setMessage(message)
        }
        progressDialog = dialog
        dialog.show()
    }
}
