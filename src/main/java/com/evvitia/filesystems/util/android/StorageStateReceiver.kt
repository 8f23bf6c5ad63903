/*
 * Keeps a LiveData of whether shared storage is broken, seeded with the state read at
 * construction. A receiver registered on the application re-reads the state after each mount,
 * unmount, removal, eject or share broadcast, and stays registered for as long as the application
 * runs.
 */
package com.evvitia.filesystems.util.android

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Watches the shared storage: it is broken while it is not mounted for reading and writing.
 */
class StorageStateReceiver(app: Application) {
    private val changes = MutableLiveData(isBroken())

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_REMOVED)
            addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            addAction(Intent.ACTION_MEDIA_EJECT)
            addAction(Intent.ACTION_MEDIA_SHARED)
            // Media broadcasts carry a file: URI for the volume, and a filter without a data
            // scheme would not match them.
            addDataScheme("file")
        }
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The state is read again rather than inferred from the action, so each broadcast
                // posts the current answer.
                changes.postValue(isBroken())
            }
        }, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * Anything but MEDIA_MOUNTED counts as broken, including MEDIA_MOUNTED_READ_ONLY.
     */
    fun isBroken(): Boolean = Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED

    fun changes(): LiveData<Boolean> = changes
}
