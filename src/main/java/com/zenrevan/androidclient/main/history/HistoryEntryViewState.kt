/*
 * Holds the display data for one history row together with its entry and URL, and makes it
 * Parcelable so that it can travel in a Bundle, as HistoryFragment's menu result does. The fields
 * must be read in createFromParcel in exactly the order writeToParcel writes them.
 */
package com.zenrevan.androidclient.main.history

import android.os.Parcel
import android.os.Parcelable
import com.zenrevan.androidclient.sources.history.HistoryEntry
import com.evvitia.filesystems.connections.FsUrl

data class HistoryEntryViewState(
    val iconRes: Int,
    val title: String,
    val comment: String,
    val entry: HistoryEntry,
    val url: FsUrl
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(iconRes)
        out.writeString(title)
        out.writeString(comment)
        // The entry is written inline with no class header, so the reader must call
        // HistoryEntry.CREATOR directly and not readParcelable.
        entry.writeToParcel(out, flags)
        out.writeParcelable(url, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HistoryEntryViewState> {
            override fun createFromParcel(parcel: Parcel): HistoryEntryViewState {
                // The reads follow the write order: an int, two strings, the inline entry, then
                // the url. Each !! throws if a null comes back.
                return HistoryEntryViewState(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    HistoryEntry.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(HistoryEntryViewState::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<HistoryEntryViewState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
