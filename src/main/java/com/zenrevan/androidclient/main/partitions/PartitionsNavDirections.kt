package com.zenrevan.androidclient.main.partitions

import app.directions.DialogSpec
import android.os.Bundle
import android.os.Parcelable
import app.resources3.AppDirections
import app.resources3.ViewIds
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import java.io.Serializable

abstract class PartitionsNavDirections {
    companion object {
        fun toFileBrowser(root: FileBrowserRoot): DialogSpec {
            return ToFileBrowser(root)
        }

        fun defaultFileBrowser(): DialogSpec {
            return AppDirections.defaultFileBrowser()
        }
    }

    /**
     * A data class, so two specs with equal roots compare equal.
     */
    private data class ToFileBrowser(val root: FileBrowserRoot) : DialogSpec {
        override val destinationId: Int = ViewIds.toFileBrowser

        override fun toBundle(): Bundle {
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
