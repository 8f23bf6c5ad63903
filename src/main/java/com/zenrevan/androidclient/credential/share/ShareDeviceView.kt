/*
 * Connects a device-name form to its view model: on construction it first wires the back press,
 * toolbar arrow and next button, then subscribes to the presenter's LiveData. Validation starts
 * from the next button, and its outcome comes back through those observers as progress, errors or
 * a saved state, which then applies the sharing checkbox.
 */
package com.zenrevan.androidclient.credential.share

import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner
import app.resources3.StringIds
import app.ui.binding.DeviceNameBinding2 as DeviceNameBinding
import com.zenrevan.androidclient.base.fragments.NoklFragment
import com.evvitia.filesystems.util.ui.setText
import com.evvitia.filesystems.util.ui.setVisibleOrInvisible
import com.evvitia.filesystems.util.ui.trimText

class ShareDeviceView(
  private val fragment: NoklFragment,
  private val viewBinding: DeviceNameBinding,
  private val viewModel: ShareDeviceViewModel
) {
  /**
   * Read once, so this class must be built after the fragment's view exists, since the Android
   * getter throws before then.
   */
  private val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner

  init {
    initViews()
    observeChanges()
  }

  private fun initViews() {
    with(viewBinding) {
      // Tied to the view lifecycle, so the callback is removed with the view; back and the toolbar
      // arrow both go to navigateToMain.
      fragment.noklActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
        viewModel.navigateToMain()
      }

      fragment.setToolbarTitle(viewModel.deviceId)
      fragment.noklActivity.topAppBar.setNavigationOnClickListener {
        viewModel.navigateToMain()
      }
      btNext.setOnClickListener {
        // No result is returned here; it arrives through the LiveData observed below.
        viewModel.devicePresenter.validateDeviceName(etDeviceName.trimText())
      }
    }
  }

  private fun observeChanges() {
    with(viewModel) {
      with(devicePresenter) {
        currentDeviceName.observe(viewLifecycleOwner) {
          viewBinding.etDeviceName.setText(it)
        }
        // Once the device name is saved, apply the chosen sharing option
        saveState.observe(viewLifecycleOwner) {
          viewModel.applySharingState(viewBinding.cbShare.isChecked)
        }
        errorMessage.observe(viewLifecycleOwner) {
          viewBinding.tvError.setText(it)
        }
        // Each validState value is used directly as the show flag.
        validState.observe(viewLifecycleOwner, ::showProgress)


      }
    }
  }

  private fun showProgress(show: Boolean) {
    with(viewBinding) {
      if (show) {
        btNext.text = ""
      } else {
        btNext.setText(StringIds.next)
      }
      progress.setVisibleOrInvisible(show)
      // CheckBox and Button both extend TextView, so one list can disable all inputs and block
      // edits or repeat taps while busy.
      listOf<TextView>(etDeviceName, cbShare, btNext).forEach { view ->
        view.isEnabled = !show
      }
    }
  }
}
