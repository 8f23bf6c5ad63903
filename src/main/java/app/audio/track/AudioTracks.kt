package app.audio.track

import android.graphics.Bitmap
import android.net.Uri
import com.evvitia.filesystems.file.operations.FsFile

/**
 * [AudioTrack]'s constructor in the form Kotlin callers use, with its parameter names and the
 * defaults of its default-argument constructor: empty texts, no cover or file, false flags and size
 * 0; uri and position are always given.
 */
fun AudioTrack(
    uri: Uri,
    position: Int,
    songName: String = "",
    artistName: String = "",
    coverImage: Bitmap? = null,
    metadataExtracted: Boolean = false,
    fullRemoteUrl: String = "",
    remoteFile: FsFile? = null,
    duration: String = "",
    size: Long = 0L,
    isCached: Boolean = false,
    isCacheable: Boolean = false,
    isCaching: Boolean = false,
    isScheduled: Boolean = false
): AudioTrack = AudioTrack(
    songName, artistName, coverImage, metadataExtracted, fullRemoteUrl, remoteFile, duration, uri,
    position, size, isCached, isCacheable, isCaching, isScheduled
)

/**
 * [AudioTrack.copy] with named arguments: each one left out keeps this track's value. The duration
 * is always kept (mask bit 64 of copy$default).
 */
fun AudioTrack.copy(
    songName: String = this.songName,
    artistName: String = this.artistName,
    coverImage: Bitmap? = this.coverImage,
    metadataExtracted: Boolean = this.metadataExtracted,
    fullRemoteUrl: String = this.fullRemoteUrl,
    remoteFile: FsFile? = this.remoteFile,
    uri: Uri = this.uri,
    position: Int = this.position,
    size: Long = this.size,
    isCached: Boolean = this.isCached,
    isCacheable: Boolean = this.isCacheable,
    isCaching: Boolean = this.isCaching,
    isScheduled: Boolean = this.isScheduled
): AudioTrack = AudioTrack.`copy$default`(
    this, songName, artistName, coverImage, metadataExtracted, fullRemoteUrl, remoteFile, "", uri,
    position, size, isCached, isCacheable, isCaching, isScheduled, 64, null
)

val AudioTrack.isMetadataExtracted: Boolean
    get() = metadataExtracted
