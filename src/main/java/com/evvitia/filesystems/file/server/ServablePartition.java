/*
 * Value object for one partition a file server can expose: its servable name, display name,
 * absolute path, URL and whether it is writable. Equality, hashing and the text form cover all
 * five fields, so two instances built from the same arguments compare equal and share a hash. Only
 * the name, URL and writability have getters. Display name and path appear only through equals,
 * hashCode and toString.
 */
package com.evvitia.filesystems.file.server;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServablePartition {
    private final String absolutePath;
    private final String partitionDisplayName;
    private final String servableName;
    private final String servableUrl;
    private final boolean writable;

    public ServablePartition(@NotNull String servableName, @NotNull String partitionDisplayName, @NotNull String absolutePath, @NotNull String servableUrl, boolean writable) {
        Intrinsics.checkNotNullParameter(servableName, "servableName");
        Intrinsics.checkNotNullParameter(partitionDisplayName, "partitionDisplayName");
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        Intrinsics.checkNotNullParameter(servableUrl, "servableUrl");
        this.servableName = servableName;
        this.partitionDisplayName = partitionDisplayName;
        this.absolutePath = absolutePath;
        this.servableUrl = servableUrl;
        this.writable = writable;
    }

    public final String getServableName() {
        return this.servableName;
    }

    public final String getServableUrl() {
        return this.servableUrl;
    }

    public final boolean isWritable() {
        return this.writable;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServablePartition)) {
            return false;
        }
        ServablePartition servablePartition = (ServablePartition) obj;
        // The four strings compare by content through areEqual, and writable compares directly.
        return Intrinsics.areEqual(this.servableName, servablePartition.servableName) && Intrinsics.areEqual(this.partitionDisplayName, servablePartition.partitionDisplayName) && Intrinsics.areEqual(this.absolutePath, servablePartition.absolutePath) && Intrinsics.areEqual(this.servableUrl, servablePartition.servableUrl) && this.writable == servablePartition.writable;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field. A final
        // multiply by 31 leaves room for the boolean added below.
        int hash = ((((((this.servableName.hashCode() * 31) + this.partitionDisplayName.hashCode()) * 31) + this.absolutePath.hashCode()) * 31) + this.servableUrl.hashCode()) * 31;
        // For example, two partitions that differ only in writability have hashes exactly 1 apart.
        int writableHash = this.writable ? 1 : 0;
        return hash + writableHash;
    }

    @Override
    @NotNull
    public String toString() {
        String servableName = this.servableName;
        String partitionDisplayName = this.partitionDisplayName;
        String absolutePath = this.absolutePath;
        String servableUrl = this.servableUrl;
        // The text lists all five fields in constructor order.
        return "ServablePartition(servableName=" + servableName + ", partitionDisplayName=" + partitionDisplayName + ", absolutePath=" + absolutePath + ", servableUrl=" + servableUrl + ", writable=" + this.writable + ")";
    }
}
