package com.evvitia.filesystems.util.android.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.util.log.AppLogger

/**
 * A network manager whose state can be read again from the system on demand. Each kind reads the
 * state its own way and calls refresh() when the system tells it of a change.
 */
abstract class NetworkManagerRefreshable(app: Application, protected val logger: AppLogger) : NetworkManager {
    protected val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Volatile
    private var state: NetworkState = readState()
    private val changes = MutableLiveData(state)

    protected abstract fun readState(): NetworkState

    fun refresh() {
        val newState = readState()
        if (newState != state) {
            state = newState
            logger.logInfo("NetM", "Network changed: $newState")
            changes.postValue(newState)
        }
    }

    override fun currentState(): NetworkState = state

    override fun stateChanges(): LiveData<NetworkState> = changes
}
