/*
 * Drives a device-name edit screen. It exposes the signed-in account's computer id as LiveData and
 * checks the name the user typed. It saves the name through UserAccountStorage.changeDeviceName in
 * a lifecycle-scoped task. Success, errors and task state are reported back through LiveData
 * fields.
 */
package com.evvitia.filesystems.user.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.toPlainText

import com.zenrevan.androidclient.R

import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

class DeviceNamePresenter(
    lifecycleHolder: LifecycleTaskRunner,
    private val userAccountStorage: UserAccountStorage,
    private val logger: AppLogger
) : ScopedComponent(lifecycleHolder){
    /**
     * An empty string while the account observable holds null.
     */
    val currentDeviceName = userAccountStorage
        .accountObservable
        .toLiveData(lifecycle.owner)
        .map{ it?.computerId.orEmpty() }

    private val mutableValidState = MutableLiveData<Boolean>()
    private val _saveState = MutableLiveData<Unit>()
    private val _errorMessage = MutableLiveData<UiText?>()

    /**
     * Fed by the save task's state changes in onDeviceNameValidated.
     */
    val validState: LiveData<Boolean> get () = mutableValidState
    val saveState = _saveState.toMutable()
    val errorMessage = _errorMessage.toMutable()

    private val taskScope = createTaskScope()

    fun validateDeviceName(deviceName: String) {
        // A blank name only sets the error and starts no save. Otherwise the error is cleared and
        // the trimmed name is saved, so "  Tab 7 " becomes "Tab 7".
        if (deviceName.isBlank()) {
            _errorMessage.value = ResourceUiText(R.string.error_device_name_empty)
        } else {
            _errorMessage.value = "".toPlainText()
            onDeviceNameValidated(deviceName.trim())
        }
    }

    private fun onDeviceNameValidated(deviceName: String) {
        // postValue delivers state changes whatever thread the task reports on.
        taskScope.createTask { saveDeviceName(deviceName) }
            .withOnError(::onChangeError)
            .withOnStateChanged(mutableValidState::postValue)
            .start()
    }

    private fun saveDeviceName(deviceName: String) {
        // If changeDeviceName throws, saveState is not emitted and the error goes to
        // onChangeError.
        userAccountStorage.changeDeviceName(deviceName)
        _saveState.emitUnit()
    }


    private fun onChangeError(e: Throwable) {
        // Falls back to a generic resource string when the exception has no message; posting lets
        // this run off the main thread.
        val text = e.message?.toPlainText() ?: ResourceUiText(R.string.unknown_error)
        _errorMessage.postValue(text)
        logger.recordError("UAP", e.message.orEmpty(), e)
    }
}
