/*
 * Base activity that turns UI action events into platform calls and manages a single loading
 * dialog. onCreate blocks on the application's async startup, handleEvent dispatches on the
 * event's runtime type, and the show and hide methods keep at most one progress dialog referenced,
 * dropping it again in onDestroy.
 */
package com.zenrevan.androidclient.base.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.zenrevan.androidclient.base.NoklApp
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.ui.DialogHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evvitia.filesystems.util.ui.Toaster
import app.events.DialogAction
import app.events.PermissionRequest
import app.events.ToastAction
import app.events.UiAction
import app.resources3.StringIds
import com.zenrevan.androidclient.R

abstract class NkBaseActivity : AppCompatActivity {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    private var progressDialog: ProgressDialog? = null

    fun showLoadingDialog(messageRes: Int = StringIds.please_wait) {
        showLoadingDialog(getString(messageRes))
    }

    /**
     * Event types other than the four checked below are ignored.
     */
    fun handleEvent(event: UiAction) {
        if (event is StartIntent) {
            // Any exception thrown while starting, such as no activity matching the intent, is
            // caught and reported with a toast instead.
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
            // The event receives a fresh builder bound to this activity and returns the configured
            // one, which is created and passed through DialogHelper before showing.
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
        super.onDestroy()
        // Dismisses any shown dialog and drops the reference.
        hideLoadingDialog()
    }

    fun showLoadingDialog(message: String) {
        // Dismissing any previous dialog first means repeated calls replace the dialog instead of
        // stacking them.
        hideLoadingDialog()
        val dialog = ProgressDialog(this).apply {
            isIndeterminate = true
            setMessage(message)
        }
        progressDialog = dialog
        dialog.show()
    }
}
