package com.evvitia.filesystems.util.android.network

/**
 * A network manager whose state can be read again from the system on demand.
 */
interface NetworkManagerRefreshable {
    fun refresh()
}
