/*
 * Immutable value type for one audio track: song and artist names, an optional cover image and
 * remote file, a remote URL, a duration string, a Uri, a position, a size, a metadataExtracted
 * flag and four status flags (isCached, isCacheable, isCaching, isScheduled). A track changes only
 * by copying: copy builds a new instance from fourteen arguments, and copy$default takes any
 * subset of them from an existing track, chosen by a bit mask. equals, hashCode and toString all
 * cover the same fourteen fields. The second constructor fills most fields with defaults but
 * always takes uri and position from its arguments.
 */
package app.audio.track;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evvitia.filesystems.file.operations.FsFile;

public final class AudioTrack {
    private final String artistName;
    /**
     * One of only two reference fields that may be null, along with remoteFile; equals and
     * hashCode handle the null case explicitly.
     */
    private final Bitmap coverImage;
    /**
     * Kept as text, not a number; it must be non-null but may be empty, and the empty string is
     * what the mask constructor uses as its default.
     */
    private final String duration;
    private final String fullRemoteUrl;
    private final boolean isCacheable;
    private final boolean isCached;
    private final boolean isCaching;
    private final boolean isScheduled;
    private final boolean metadataExtracted;
    /**
     * Has no default: the mask constructor passes it through unchanged whatever the mask holds.
     */
    private final int position;
    private final Uri uri;
    private final FsFile remoteFile;
    /**
     * Defaults to 0L under mask bit 512; it is hashed with Long.hashCode, so both halves of the
     * long affect the hash.
     */
    private final long size;
    private final String songName;

    // Bits of the mask select which arguments are taken from the source track instead.
    public static AudioTrack copy$default(AudioTrack audioTrack, String str, String str2, Bitmap bitmap, boolean z, String str3, FsFile fsFile, String str4, Uri uri, int i, long j, boolean z2, boolean z3, boolean z4, boolean z5, int i2, Object obj) {
        // Each argument maps to one power of two in argument order, from 1 for songName up to 8192
        // for isScheduled. For example, a mask of 1025 (1 + 1024) keeps the source's songName and
        // isCached and takes every other value from the arguments; a mask of 0 uses only the
        // arguments.
        return audioTrack.copy((i2 & 1) != 0 ? audioTrack.songName : str, (i2 & 2) != 0 ? audioTrack.artistName : str2, (i2 & 4) != 0 ? audioTrack.coverImage : bitmap, (i2 & 8) != 0 ? audioTrack.metadataExtracted : z, (i2 & 16) != 0 ? audioTrack.fullRemoteUrl : str3, (i2 & 32) != 0 ? audioTrack.remoteFile : fsFile, (i2 & 64) != 0 ? audioTrack.duration : str4, (i2 & 128) != 0 ? audioTrack.uri : uri, (i2 & 256) != 0 ? audioTrack.position : i, (i2 & 512) != 0 ? audioTrack.size : j, (i2 & 1024) != 0 ? audioTrack.isCached : z2, (i2 & 2048) != 0 ? audioTrack.isCacheable : z3, (i2 & 4096) != 0 ? audioTrack.isCaching : z4, (i2 & 8192) != 0 ? audioTrack.isScheduled : z5);
    }

    /**
     * Runs the same five null checks as the primary constructor before calling it, so a null
     * songName, artistName, fullRemoteUrl, duration or uri is rejected here. coverImage and
     * remoteFile may be null.
     */
    public final AudioTrack copy(String str, String str2, Bitmap bitmap, boolean z, String str3, FsFile fsFile, String str4, Uri uri, int i, long j, boolean z2, boolean z3, boolean z4, boolean z5) {
        Intrinsics.checkNotNullParameter(str, "songName");
        Intrinsics.checkNotNullParameter(str2, "artistName");
        Intrinsics.checkNotNullParameter(str3, "fullRemoteUrl");
        Intrinsics.checkNotNullParameter(str4, "duration");
        Intrinsics.checkNotNullParameter(uri, "uri");
        return new AudioTrack(str, str2, bitmap, z, str3, fsFile, str4, uri, i, j, z2, z3, z4, z5);
    }

    /**
     * The class is final, so the instanceof test is an exact type test. Fields are compared in the
     * order of the copy arguments, and the method returns false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioTrack)) {
            return false;
        }
        AudioTrack audioTrack = (AudioTrack) obj;
        if (!Intrinsics.areEqual(this.songName, audioTrack.songName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.artistName, audioTrack.artistName)) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and null against non-null as different, so
        // the nullable coverImage and remoteFile need no separate null guard.
        if (!Intrinsics.areEqual(this.coverImage, audioTrack.coverImage)) {
            return false;
        }
        if (this.metadataExtracted != audioTrack.metadataExtracted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fullRemoteUrl, audioTrack.fullRemoteUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteFile, audioTrack.remoteFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, audioTrack.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, audioTrack.uri)) {
            return false;
        }
        if (this.position != audioTrack.position) {
            return false;
        }
        if (this.size != audioTrack.size) {
            return false;
        }
        if (this.isCached != audioTrack.isCached) {
            return false;
        }
        if (this.isCacheable != audioTrack.isCacheable) {
            return false;
        }
        if (this.isCaching != audioTrack.isCaching) {
            return false;
        }
        if (this.isScheduled != audioTrack.isScheduled) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A 31-multiplier fold over the same fields that equals compares, so tracks that compare
        // equal always hash alike. A null coverImage or remoteFile adds 0, and each boolean adds 1
        // or 0. Int overflow wraps, as Java defines it.
        int result = this.songName.hashCode();
        int result2 = ((result * 31) + this.artistName.hashCode()) * 31;
        Bitmap bitmap = this.coverImage;
        int result3 = (result2 + (bitmap == null ? 0 : bitmap.hashCode())) * 31;
        boolean z = this.metadataExtracted;
        int result4 = result3 + (z ? 1 : 0);
        int result5 = ((result4 * 31) + this.fullRemoteUrl.hashCode()) * 31;
        FsFile fsFile = this.remoteFile;
        int result6 = (((((((((result5 + (fsFile == null ? 0 : fsFile.hashCode())) * 31) + this.duration.hashCode()) * 31) + this.uri.hashCode()) * 31) + this.position) * 31) + Long.hashCode(this.size)) * 31;
        boolean z2 = this.isCached;
        int result7 = (result6 + (z2 ? 1 : 0)) * 31;
        boolean z3 = this.isCacheable;
        int result8 = (result7 + (z3 ? 1 : 0)) * 31;
        boolean z4 = this.isCaching;
        int result9 = (result8 + (z4 ? 1 : 0)) * 31;
        boolean z5 = this.isScheduled;
        // isScheduled is added last with no further multiply, so two tracks that differ only in
        // that flag hash exactly 1 apart.
        return result9 + (z5 ? 1 : 0);
    }

    public String toString() {
        // Prints all fourteen fields; coverImage and remoteFile appear through their own toString,
        // or as "null".
        return "AudioTrack(songName=" + this.songName + ", artistName=" + this.artistName + ", coverImage=" + this.coverImage + ", metadataExtracted=" + this.metadataExtracted + ", fullRemoteUrl=" + this.fullRemoteUrl + ", remoteFile=" + this.remoteFile + ", duration=" + this.duration + ", uri=" + this.uri + ", position=" + this.position + ", size=" + this.size + ", isCached=" + this.isCached + ", isCacheable=" + this.isCacheable + ", isCaching=" + this.isCaching + ", isScheduled=" + this.isScheduled + ")";
    }

    public AudioTrack(String str, String str2, Bitmap bitmap, boolean z, String str3, FsFile fsFile, String str4, Uri uri, int i, long j, boolean z2, boolean z3, boolean z4, boolean z5) {
        Intrinsics.checkNotNullParameter(str, "songName");
        Intrinsics.checkNotNullParameter(str2, "artistName");
        Intrinsics.checkNotNullParameter(str3, "fullRemoteUrl");
        Intrinsics.checkNotNullParameter(str4, "duration");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.songName = str;
        this.artistName = str2;
        this.coverImage = bitmap;
        this.metadataExtracted = z;
        this.fullRemoteUrl = str3;
        this.remoteFile = fsFile;
        this.duration = str4;
        this.uri = uri;
        this.position = i;
        this.size = j;
        this.isCached = z2;
        this.isCacheable = z3;
        this.isCaching = z4;
        this.isScheduled = z5;
    }

    public AudioTrack(String str, String str2, Bitmap bitmap, boolean z, String str3, FsFile fsFile, String str4, Uri uri, int i, long j, boolean z2, boolean z3, boolean z4, boolean z5, int i2, DefaultConstructorMarker constructorMarker) {
        // A set bit replaces its argument with a default: the empty string for the four strings,
        // null for coverImage and remoteFile, false for the booleans and 0L for size. Bits 128 and
        // 256 are not tested, so uri and position are always used as passed, and uri still has to
        // pass the null check.
        this((i2 & 1) != 0 ? "" : str, (i2 & 2) != 0 ? "" : str2, (i2 & 4) != 0 ? null : bitmap, (i2 & 8) != 0 ? false : z, (i2 & 16) != 0 ? "" : str3, (i2 & 32) != 0 ? null : fsFile, (i2 & 64) != 0 ? "" : str4, uri, i, (i2 & 512) != 0 ? 0L : j, (i2 & 1024) != 0 ? false : z2, (i2 & 2048) != 0 ? false : z3, (i2 & 4096) != 0 ? false : z4, (i2 & 8192) != 0 ? false : z5);
    }

    public final String getArtistName() {
        return this.artistName;
    }

    public final Bitmap getCoverImage() {
        return this.coverImage;
    }

    public final String getFullRemoteUrl() {
        return this.fullRemoteUrl;
    }

    public final boolean getMetadataExtracted() {
        return this.metadataExtracted;
    }

    public final FsFile getRemoteFile() {
        return this.remoteFile;
    }

    public final long getSize() {
        return this.size;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getSongName() {
        return this.songName;
    }

    /**
     * The four status flags are stored and read independently, and nothing here limits which
     * combinations may be set together.
     */
    public final boolean isCacheable() {
        return this.isCacheable;
    }

    public final boolean isCached() {
        return this.isCached;
    }

    public final boolean isCaching() {
        return this.isCaching;
    }

    public final boolean isScheduled() {
        return this.isScheduled;
    }
}
