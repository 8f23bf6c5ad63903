/*
 * Builds the navigation directions used by the partitions screen. toFileBrowser wraps a
 * FileBrowserRoot in a private NavDirections that puts the root into its arguments bundle under
 * the key "root". defaultFileBrowser does not build a destination of its own and returns
 * AppDirections.toPreferences().
 */
package com.zenrevan.androidclient.main.partitions

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import app.resources3.AppDirections
import app.resources3.ViewIds
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import java.io.Serializable

abstract class PartitionsNavDirections {
    companion object {
        fun toFileBrowser(root: FileBrowserRoot): NavDirections {
            return ToFileBrowser(root)
        }

        fun defaultFileBrowser(): NavDirections {
            return AppDirections.toPreferences()
        }
    }

    private data class ToFileBrowser(val root: FileBrowserRoot) : NavDirections {
        override val actionId: Int = ViewIds.toFileBrowser

        /**
         * The getter builds a new Bundle on every read. The type checks test the declared class
         * FileBrowserRoot, not the runtime instance, so the same branch is taken on every call.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                // The root is stored as Parcelable when possible, otherwise as Serializable
                if (Parcelable::class.java.isAssignableFrom(FileBrowserRoot::class.java)) {
                    putParcelable("root", root as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FileBrowserRoot::class.java)) {
                    putSerializable("root", root as Serializable)
                } else {
                    throw UnsupportedOperationException(FileBrowserRoot::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
        }
    }
}
