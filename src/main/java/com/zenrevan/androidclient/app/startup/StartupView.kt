/*
 * Connects StartupViewModel's LiveData to the startup layout. The logo follows the progress flag,
 * and the error text and retry button follow the error flag. Observers are bound to the activity's
 * lifecycle. Once initialization is reported done, MainActivity starts and this activity finishes.
 */
package com.zenrevan.androidclient.app.startup

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ErrorBinding
import com.zenrevan.androidclient.main.MainActivity
import com.evvitia.filesystems.util.ui.setOnViewClick
import com.evvitia.filesystems.util.ui.setVisibleOrInvisible

class StartupView(private val activity: AppCompatActivity,
                  private val viewBinding: ErrorBinding,
                  private val viewModel: StartupViewModel) {

    private val activityRef = activity

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        with(viewBinding) {
            retryButton.setOnViewClick {
                viewModel.onRetryClick()
            }
        }
    }

    private fun onMainUiVisibilityChanged(visible: Boolean) {
        viewBinding.appLogo.setVisibleOrInvisible(visible)
    }

    private fun onErrorUiVisibilityChanged(visible: Boolean) {
        with(viewBinding) {
            errorText.setVisibleOrInvisible(visible)
            retryButton.setVisibleOrInvisible(visible)
        }
    }

    private fun observeChanges() {
        with(viewBinding) {
            with(viewModel) {
                progressShownLive.observe(activityRef) { onMainUiVisibilityChanged(it) }
                hasErrorLive.observe(activityRef) { onErrorUiVisibilityChanged(it) }
                // Visibility and enabled state are separate flags, so the retry button can be
                // shown yet disabled.
                retryAvailableLive.observe(activityRef) { retryButton.isEnabled = it }
                // Any emitted value navigates. Finishing keeps the startup screen out of the back
                // stack.
                initDoneLive.observe(activityRef) {
                    val intent = Intent(activity, MainActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
