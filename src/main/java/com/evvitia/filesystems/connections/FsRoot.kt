/*
 * Holds one filesystem root for display: its URL, the root's comment, whether it is offline and
 * when it was last seen. It travels between Android components as a Parcel. writeToParcel writes
 * the nested FsUrl first, then the fields in declaration order with booleans as 1 or 0.
 * FsRootCreator reads them back in that same order, so any field change must be made in both
 * places.
 */
package com.evvitia.filesystems.connections

import android.os.Parcel
import android.os.Parcelable

data class FsRoot(
    val url: FsUrl,
    val comment: String,
    val offline: Boolean,
    val lastSeenDatetime: String,
    val lastSeenLongerThanWeekAgo: Boolean
) : Parcelable {

    /**
     * LocalRootsManager.detectPlatform picks one of these values from a root's comment text.
     */
    enum class Platform {
        Android,
        AndroidTV,
        Windows,
        Linux,
        MacOS,
        iOS,
        Unknown,
        Unavailable,
        SharedFolder
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        url.writeToParcel(out, flags)
        out.writeString(comment)
        out.writeInt(if (offline) 1 else 0)
        out.writeString(lastSeenDatetime)
        out.writeInt(if (lastSeenLongerThanWeekAgo) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FsRoot> = FsRootCreator()
    }

    class FsRootCreator : Parcelable.Creator<FsRoot> {

        override fun createFromParcel(parcel: Parcel): FsRoot {
            // The FsUrl must be read first because writeToParcel wrote it first. Any non-zero int
            // reads as true.
            return FsRoot(
                FsUrl.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FsRoot?> {
            return arrayOfNulls(size)
        }
    }
}
