package com.zenrevan.androidclient.credential.share

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the device sharing screen (nfShareDevice): "title", the device's name,
 * which the screen shows as its toolbar title.
 */
data class ShareDeviceFragmentArgs(val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShareDeviceFragmentArgs {
            val title = requireNotNull(savedStateHandle.get<String>("title")) {
                "Argument \"title\" is missing and does not have an android:defaultValue"
            }
            return ShareDeviceFragmentArgs(title)
        }
    }
}
