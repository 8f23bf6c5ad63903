/*
 * Drives the startup screen by waiting for the app's initializer, injecting this view model's
 * dependencies only after it completes, and then emitting a one-shot signal on initDoneLive. If
 * initialization fails, the exception is wrapped and recorded with Crashlytics, and the error,
 * retry and progress flags are posted. onRetryClick clears the retry flag and runs reinitialize in
 * a separate task scope, with the same success and failure path. Separately, the progress flag is
 * posted only after a one-second delay.
 */
package com.zenrevan.androidclient.app.startup

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.base.NoklApp
import com.zenrevan.androidclient.file.server.NoklServerManager
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.app.AppInitializer
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import app.di.StrictModeWrapper
import javax.inject.Inject
import kotlinx.coroutines.delay
import ui.lifecycle.BaseViewModel

class StartupViewModel(app: Application) : BaseViewModel(app) {

    /**
     * The cast throws if the running Application is not a NoklApp.
     */
    private val initializer: NoklInitializer = (app as NoklApp).initializer

    /**
     * These lateinit fields are filled only by the inject calls inside the init or retry tasks,
     * and reading them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferences: NoklPreferences
    @Inject
    lateinit var logger: AppLogger
    @Inject
    lateinit var userAccountStorage: UserAccountStorage
    @Inject
    lateinit var serverManager: NoklServerManager

    private val initScope = createTaskScope()

    /**
     * Retries run in their own scope, apart from the scope used for the first init attempt.
     */
    private val retryScope = createTaskScope()

    private val _progressShown = MutableLiveData<Boolean>()
    val progressShownLive: LiveData<Boolean> = _progressShown

    private val _hasError = MutableLiveData<Boolean>()
    val hasErrorLive: LiveData<Boolean> = _hasError

    private val _retryAvailable = MutableLiveData<Boolean>()
    val retryAvailableLive: LiveData<Boolean> = _retryAvailable

    private val _initDone = MutableLiveData<Unit>()
    val initDoneLive: LiveData<Unit> = _initDone.toMutable()

    init {
        awaitInit()
        launch {
            // Progress becomes visible after 1000 ms, whether or not init has finished by then.
            delay(1000)
            _progressShown.postValue(true)
        }
    }

    private fun awaitInit() {
        initScope.createTask {
            initializer.awaitInitialized()
            // dependencies are available only once the app is initialized
            StrictModeWrapper.appComponent.inject(this)
            onAppInitialized()
        }.withOnError {
            showInitError(it)
        }.start()
    }

    private fun onAppInitialized() = launch {
        _initDone.emitUnit()
    }

    private fun showInitError(throwable: Throwable) {
        // The cause is wrapped in AppInitializationException before it is recorded.
        FirebaseCrashlytics.getInstance().recordException(AppInitializer.AppInitializationException(throwable))
        // postValue is used because this may run off the main thread from the task's error
        // handler.
        _retryAvailable.postValue(true)
        _hasError.postValue(true)
        _progressShown.postValue(true)
    }

    fun onRetryClick() {
        // The setter assigns synchronously, so it must run on the main thread. That holds when
        // this is called from a click.
        _retryAvailable.value = false
        retryScope.createTask {
            initializer.reinitialize()
            // This repeats the injection after reinitialize, so the lateinit fields are filled
            // from the component only after reinitialize has returned.
            StrictModeWrapper.appComponent.inject(this)
            onAppInitialized()
        }.withOnError {
            showInitError(it)
        }.start()
    }

}
