package com.evvitia.filesystems.util.android.network

import androidx.lifecycle.LiveData

/**
 * Reports the state of the device's network now and as it changes.
 */
interface NetworkManager {
    fun currentState(): NetworkState

    fun stateChanges(): LiveData<NetworkState>
}
