/*
 * Immutable description of one storage location: its name, absolute and display paths, partition
 * and filesystem types, writability, an optional access Intent and optional space figures. The url
 * is built once in the constructor from the filesystem prefix and the absolute path.
 * localizedLabel turns the partition type plus name into a user-facing label. equals and hashCode
 * cover every constructor argument and leave out only the derived url, which follows from fields
 * they already compare.
 */
package app.partition;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.accounts.FsType;
import com.evvitia.filesystems.partitions.PartitionType;

import kotlin.NoWhenBranchMatchedException;

public final class Partition {
    private final String absolutePath;
    private final Intent accessIntent;
    private final boolean displayable;
    private final String displayPath;
    private final FsType fsType;
    private final String name;
    private final PartitionType partitionType;
    private final PartitionSpaceInfo spaceInfo;
    private final String url;
    private final boolean writable;

    /**
     * The Intent and the space info are the only reference arguments left unchecked, so either may
     * be null. The other five throw on null through the Kotlin checks.
     */
    public Partition(String name, String absolutePath, String displayPath, PartitionType type, FsType fsType, boolean writable, Intent intent, PartitionSpaceInfo partitionSpaceInfo, boolean displayable) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        Intrinsics.checkNotNullParameter(displayPath, "displayPath");
        Intrinsics.checkNotNullParameter(type, "partitionType");
        Intrinsics.checkNotNullParameter(fsType, "fsType");
        this.name = name;
        this.absolutePath = absolutePath;
        this.displayPath = displayPath;
        this.partitionType = type;
        this.fsType = fsType;
        this.writable = writable;
        this.accessIntent = intent;
        this.spaceInfo = partitionSpaceInfo;
        this.displayable = displayable;
        // Prefix and path are both final, so the url fixed here always matches the current fields.
        this.url = fsType.getPrefix() + absolutePath;
    }

    public final String getAbsolutePath() {
        return this.absolutePath;
    }

    public final Intent getAccessIntent() {
        return this.accessIntent;
    }

    /**
     * The withName flag is honored only for SD cards. Writable folders and USB devices force it
     * on, root forces it off, and device storage ignores it and returns the caller's localized
     * name. Any other type constant throws NoWhenBranchMatchedException.
     */
    public final String localizedLabel(String localizedDeviceStorageName, boolean withName) {
        Intrinsics.checkNotNullParameter(localizedDeviceStorageName, "localizedDeviceStorageName");
        PartitionType type = this.partitionType;
        switch (type) {
            case DEVICE_STORAGE:
                return localizedDeviceStorageName;
            case SD_CARD:
                break;
            case WRITABLE_FOLDER:
            case USB_DEVICE:
                withName = true;
                break;
            case ROOT:
                withName = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Writable folders skip the type label. For example, name "Docs" with display path "a/b"
        // yields "Docs", a newline, then "/a/b".
        if (this.partitionType == PartitionType.WRITABLE_FOLDER) {
            return this.name + "\n/" + this.displayPath;
        }
        // For a USB device named "Stick" this gives the type's label followed by " (Stick)". For
        // root it gives the label alone.
        String label = this.partitionType.getLabel();
        String suffix = "";
        if (withName) {
            suffix = " (" + this.name + ")";
        }
        return label + suffix;
    }

    public final String getDisplayPath() {
        return this.displayPath;
    }

    public final boolean isDisplayable() {
        return this.displayable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every field except url is compared. Enums are compared by identity, while strings and
        // the nullable Intent and space info use null-tolerant equality.
        if (obj instanceof Partition) {
            Partition partition = (Partition) obj;
            if (!Intrinsics.areEqual(this.name, partition.name)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.absolutePath, partition.absolutePath)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.displayPath, partition.displayPath)) {
                return false;
            }
            if (this.partitionType != partition.partitionType) {
                return false;
            }
            if (this.fsType != partition.fsType) {
                return false;
            }
            if (this.writable != partition.writable) {
                return false;
            }
            if (!Intrinsics.areEqual(this.accessIntent, partition.accessIntent)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.spaceInfo, partition.spaceInfo)) {
                return false;
            }
            return this.displayable == partition.displayable;
        }
        return false;
    }

    public final FsType getFsType() {
        return this.fsType;
    }

    public final String getName() {
        return this.name;
    }

    public final PartitionType getPartitionType() {
        return this.partitionType;
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares, in the same order, with multiplier 31, so equal
        // partitions hash equally.
        int hashCode = ((((((((this.name.hashCode() * 31) + this.absolutePath.hashCode()) * 31) + this.displayPath.hashCode()) * 31) + this.partitionType.hashCode()) * 31) + this.fsType.hashCode()) * 31;
        // Booleans add 1 or 0, and a null Intent or space info adds 0.
        int writableHash = this.writable ? 1 : 0;
        int withWritable = (hashCode + writableHash) * 31;
        Intent intent = this.accessIntent;
        int spaceInfoHash = 0;
        int withIntent = (withWritable + (intent == null ? 0 : intent.hashCode())) * 31;
        PartitionSpaceInfo partitionSpaceInfo = this.spaceInfo;
        if (partitionSpaceInfo != null) {
            spaceInfoHash = partitionSpaceInfo.hashCode();
        }
        int withSpaceInfo = (withIntent + spaceInfoHash) * 31;
        return withSpaceInfo + (this.displayable ? 1 : 0);
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isWritable() {
        return this.writable;
    }

    @Override
    public String toString() {
        String name = this.name;
        String absolutePath = this.absolutePath;
        String displayPath = this.displayPath;
        PartitionType partitionType = this.partitionType;
        FsType fsType = this.fsType;
        boolean writable = this.writable;
        Intent intent = this.accessIntent;
        PartitionSpaceInfo partitionSpaceInfo = this.spaceInfo;
        boolean displayable = this.displayable;
        String url = this.url;
        // Each field sits on its own line of the result, which also includes the derived url.
        return "\n Partition(\n name='" + name + "',\n absolutePath='" + absolutePath + "',\n displayPath='" + displayPath + "',\n partitionType=" + partitionType + ",\n fsType=" + fsType + ",\n writable=" + writable + ",\n accessIntent=" + intent + ",\n spaceInfo=" + partitionSpaceInfo + ",\n displayable=" + displayable + ",\n url='" + url + "'\n )\n ";
    }
}
