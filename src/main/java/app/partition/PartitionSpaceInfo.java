/*
 * Value pair of available and total byte counts, with equality, hashing and text form all based on
 * both fields. The constructor stores any two longs exactly as given.
 */
package app.partition;

public final class PartitionSpaceInfo {
    private final long availableBytes;
    private final long totalBytes;

    public PartitionSpaceInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PartitionSpaceInfo)) {
            return false;
        }
        PartitionSpaceInfo partitionSpaceInfo = (PartitionSpaceInfo) obj;
        // Available bytes are compared first, and total bytes only when those match.
        if (this.availableBytes != partitionSpaceInfo.availableBytes) {
            return false;
        }
        return this.totalBytes == partitionSpaceInfo.totalBytes;
    }

    @Override
    public int hashCode() {
        // Folds the two Long hashes with multiplier 31, availableBytes first, matching the fields
        // equals compares.
        return (Long.hashCode(this.availableBytes) * 31) + Long.hashCode(this.totalBytes);
    }

    @Override
    public String toString() {
        return "PartitionSpaceInfo(availableBytes=" + this.availableBytes + ", totalBytes=" + this.totalBytes + ")";
    }
}
