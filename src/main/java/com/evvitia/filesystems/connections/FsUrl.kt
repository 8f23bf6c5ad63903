/*
 * Describes one location as a full URL plus its parts: the root's URL, the path inside that root,
 * and the account and root it belongs to. Derived values such as the scheme, filesystem type,
 * parent, file name and display text are computed on first use and then kept. New locations are
 * made with copy, which changes only fullUrl, path or rootUrl and keeps the account and root
 * identity. The class is also parcelled, and the writer and FsUrlCreator use the same field order.
 */
package com.evvitia.filesystems.connections

import android.os.Parcel
import android.os.Parcelable
import app.partition.Partition
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.util.lifecycle.withLeadingSeparator
import com.evvitia.filesystems.util.lifecycle.withTrailingSeparator
import com.evvitia.filesystems.util.lifecycle.withoutLeadingSeparator
import java.io.File
import kotlin.LazyThreadSafetyMode

data class FsUrl(
    val fullUrl: String,
    val rootUrl: String,
    val path: String,
    val accountName: String,
    val accountId: String,
    val rootName: String,
    val rootId: Int,
    val specialRoot: Boolean
) : Parcelable {
    //TODO do all getters need "by lazy"?
    val scheme by lazy(lazyMode) { fullUrl.substringBefore("://") }
    val prefix by lazy(lazyMode) { "$scheme://" }
    val fsType: FsType by lazy(lazyMode) { FsType.INSTANCE.fromPrefix(prefix) }
    val parentUrl: FsUrl by lazy(lazyMode) { createParentUrl() }
    /**
     * Points at the top of the same root: fullUrl becomes rootUrl and path is cleared.
     */
    val rootFsUrl: FsUrl by lazy(lazyMode) {
        copy(
            fullUrl = rootUrl,
            path = ""
        )
    }
    val fileName by lazy(lazyMode) { lastSegment(path) }
    /**
     * With accountName "My Device", rootName "Internal" and path "/DCIM", this gives "My
     * Device/Internal/DCIM". A separator goes between account and root only when both are
     * non-empty. The path is appended as is, so it must carry its own leading separator.
     */
    val displayUrl: String by lazy(lazyMode) {
        var accountNameAndRoot = if (accountName.isNotEmpty() && rootName.isNotEmpty()) {
            accountName + File.separator
        } else {
            accountName
        }
        accountNameAndRoot += rootName
        accountNameAndRoot + path
    }

    val urlAfterPrefix by lazy(lazyMode) { fullUrl.substringAfter(prefix) }

    /**
     * At the root (empty path), the parent is the account level: fullUrl becomes accountId and
     * rootUrl is cleared. Otherwise the last segment is dropped: path "/a/b" gives "/a" with
     * fullUrl rootUrl + "/a". Path "/a", or a path with no separator, gives "".
     */
    private fun createParentUrl(): FsUrl {
        return if (path.isEmpty()) {
            copy(
                fullUrl = accountId,
                rootUrl = ""
            )
        } else {
            val separator = File.separator
            val parentPath = path.substringBeforeLast(separator, "")
            copy(
                fullUrl = "$rootUrl$parentPath",
                path = parentPath
            )
        }
    }

    /**
     * Appends childPath to both fullUrl and path through the separator helpers, so fullUrl and
     * path stay in step. An empty childPath returns this same instance.
     */
    fun createChild(childPath: String): FsUrl {
        if (childPath.isEmpty()) {
            return this
        }
        return copy(
            fullUrl = fullUrl.withTrailingSeparator() + childPath.withoutLeadingSeparator(),
            path = path.withTrailingSeparator() + childPath.withoutLeadingSeparator()
        )
    }

    /**
     * Resolves pathInFs from the root, not from the current path. An empty pathInFs yields
     * rootFsUrl.
     */
    fun createFileUrl(pathInFs: String): FsUrl {
        if (pathInFs.isEmpty()) {
            return rootFsUrl
        }
        val newPath = pathInFs.withLeadingSeparator()
        return copy(
            fullUrl = "$rootUrl$newPath",
            path = newPath
        )
    }

    /**
     * Chosen by exact account name, and recomputed on every access.
     */
    val fsAdapter: FsAdapter
        get() = when {
            accountName == "Encrypted FS" -> {
                FsAdapter.Encrypted
            }
            accountName == "Zip FS" -> {
                FsAdapter.Compressed
            }
            else -> {
                FsAdapter.Native
            }
        }

    /**
     * True only for special roots whose account maps to the Encrypted or Compressed adapter.
     */
    val isInAdaptedRoot: Boolean
        get() = specialRoot && fsAdapter != FsAdapter.Native

    @JvmName("inAdaptedRoot")
    fun isInAdaptedRoot(): Boolean = isInAdaptedRoot

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, dest: Int) {
        out.writeString(fullUrl)
        out.writeString(rootUrl)
        out.writeString(path)
        out.writeString(accountName)
        out.writeString(accountId)
        out.writeString(rootName)
        out.writeInt(rootId)
        out.writeInt(if (specialRoot) 1 else 0)
    }

    companion object {
        /**
         * PUBLICATION lets concurrent first reads each run the initializer without locking; only
         * the first result is stored.
         */
        private val lazyMode = LazyThreadSafetyMode.PUBLICATION

        @JvmField
        val CREATOR: Parcelable.Creator<FsUrl> = FsUrlCreator()

        /**
         * A partition becomes a special root whose fullUrl and rootUrl are both the partition URL,
         * with an empty path. Because the account name is "My Device", fsAdapter is Native and
         * isInAdaptedRoot is false.
         */
        fun fromPartition(partition: Partition): FsUrl {
            return FsUrl(
                fullUrl = partition.url,
                rootUrl = partition.url,
                path = "",
                accountName = "My Device",
                accountId = "local",
                rootName = partition.name,
                rootId = 0,
                specialRoot = true
            )
        }

        /**
         * A path with no separator is returned whole.
         */
        fun lastSegment(path: String): String {
            return path.substringAfterLast(File.separator)
        }

        /**
         * The full URL of the file a disk cache key stands for ("" if it is none): the key is the
         * account id, the parent's full URL, the cache type and the file name, joined by separators.
         */
        fun urlFromCacheKey(cacheKey: String): String {
            val scheme = cacheKey.indexOf("://")
            if (scheme < 0) return ""
            val url = cacheKey.substring(cacheKey.lastIndexOf(File.separatorChar, scheme) + 1)
            val folder = url.substringBeforeLast(File.separator).substringBeforeLast(File.separator, "")
            return if (folder.isEmpty()) "" else folder + File.separator + lastSegment(url)
        }
    }

    class FsUrlCreator : Parcelable.Creator<FsUrl> {

        /**
         * Reads in the same order writeToParcel writes. A null string in the parcel throws here.
         */
        override fun createFromParcel(parcel: Parcel): FsUrl {
            return FsUrl(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FsUrl?> {
            return arrayOfNulls(size)
        }
    }

}
