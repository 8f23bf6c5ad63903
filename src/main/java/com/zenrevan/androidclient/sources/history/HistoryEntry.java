/*
 * Holds one immutable record of a visited location: the account, a root given as a URL and a
 * display name, a path under that root, a special-root flag, a size in bytes and a last-access
 * time. Values are set once in the constructor, which rejects null strings, and are read through
 * getters; getFullPath joins the root URL and the path. equals and hashCode cover all eight
 * fields, and writeToParcel and EntryCreator move an entry across a Parcel in one fixed field
 * order.
 */
package com.zenrevan.androidclient.sources.history;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class HistoryEntry implements Parcelable {
    private final String accountId;
    private final String entryId;
    private final long lastAccessedTime;
    private final String path;
    private final String rootName;
    private final String rootUrl;
    private final boolean specialRoot;
    private final long sizeBytes;

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, the flag as an
     * int, then size and access time. Any change to one order must also be made in the other. A
     * null string read from the parcel is rejected by the constructor's checks.
     */
    public static final class EntryCreator implements Parcelable.Creator<HistoryEntry> {
        @Override
        public final HistoryEntry createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new HistoryEntry(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readLong(), parcel.readLong());
        }

        @Override
        public final HistoryEntry[] newArray(int size) {
            return new HistoryEntry[size];
        }
    }

    public HistoryEntry(String entryId, String accountId, String rootUrl, String rootName, String path, boolean specialRoot, long sizeBytes, long lastAccessedTime) {
        Intrinsics.checkNotNullParameter(entryId, "entryId");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(rootUrl, "rootUrl");
        Intrinsics.checkNotNullParameter(rootName, "rootName");
        Intrinsics.checkNotNullParameter(path, "path");
        this.entryId = entryId;
        this.accountId = accountId;
        this.rootUrl = rootUrl;
        this.rootName = rootName;
        this.path = path;
        this.specialRoot = specialRoot;
        this.sizeBytes = sizeBytes;
        this.lastAccessedTime = lastAccessedTime;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getEntryId() {
        return this.entryId;
    }

    public final String getFullPath() {
        return this.rootUrl + this.path;
    }

    public final long getLastAccessedTime() {
        return this.lastAccessedTime;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getRootName() {
        return this.rootName;
    }

    public final String getRootUrl() {
        return this.rootUrl;
    }

    public final long getSizeBytes() {
        return this.sizeBytes;
    }

    public final boolean isSpecialRoot() {
        return this.specialRoot;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryEntry)) {
            return false;
        }
        HistoryEntry historyEntry = (HistoryEntry) other;
        // All eight fields take part, so two entries with the same entryId but a different
        // lastAccessedTime or sizeBytes are not equal.
        return Intrinsics.areEqual(this.entryId, historyEntry.entryId) && Intrinsics.areEqual(this.accountId, historyEntry.accountId) && Intrinsics.areEqual(this.rootUrl, historyEntry.rootUrl) && Intrinsics.areEqual(this.rootName, historyEntry.rootName) && Intrinsics.areEqual(this.path, historyEntry.path) && this.specialRoot == historyEntry.specialRoot && this.sizeBytes == historyEntry.sizeBytes && this.lastAccessedTime == historyEntry.lastAccessedTime;
    }

    @Override
    public final int hashCode() {
        // Folds the same fields as equals with the usual multiplier 31, so equal entries always
        // get equal hashes; the flag adds 1 or 0, and each long is folded by Long.hashCode.
        int result = ((((this.entryId.hashCode() * 31 + this.accountId.hashCode()) * 31 + this.rootUrl.hashCode()) * 31 + this.rootName.hashCode()) * 31 + this.path.hashCode()) * 31;
        int special = this.specialRoot ? 1 : 0;
        return ((result + special) * 31 + Long.hashCode(this.sizeBytes)) * 31 + Long.hashCode(this.lastAccessedTime);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HistoryEntry(entryId=");
        sb.append(this.entryId);
        sb.append(", accountId=");
        sb.append(this.accountId);
        sb.append(", rootUrl=");
        sb.append(this.rootUrl);
        sb.append(", rootName=");
        sb.append(this.rootName);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", specialRoot=");
        sb.append(this.specialRoot);
        sb.append(", sizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", lastAccessedTime=");
        sb.append(this.lastAccessedTime);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.entryId);
        out.writeString(this.accountId);
        out.writeString(this.rootUrl);
        out.writeString(this.rootName);
        out.writeString(this.path);
        // The flag is written as 1 or 0, and EntryCreator turns any nonzero int back into true.
        out.writeInt(this.specialRoot ? 1 : 0);
        out.writeLong(this.sizeBytes);
        out.writeLong(this.lastAccessedTime);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * The Android parceling framework looks up a static field with exactly this name to rebuild
     * entries, so it must keep the name CREATOR.
     */
    public static final Parcelable.Creator<HistoryEntry> CREATOR = new EntryCreator();
}
