/*
 * Holds one cache entry: document id, remote URL, local absolute path, size, remote modification
 * time, last access time and an int type. Only size and last access time have setters, so those
 * two can change in place while every other field stays fixed after construction.
 */
package com.evvitia.filesystems.file.cache;

public final class CachedDocument {

    public static final Companion companion = new Companion();

    private final String documentId;
    /**
     * Kept as a plain int, not as a Type value.
     */
    private final int type;
    private long lastAccessTime;
    private final long remoteModifiedTime;
    private final String localAbsolutePath;
    private final String remoteUrl;
    private long sizeBytes;

    public CachedDocument(String documentId, String remoteUrl, String localAbsolutePath, long sizeBytes, long remoteModifiedTime, long lastAccessTime, int type) {
        this.documentId = documentId;
        this.remoteUrl = remoteUrl;
        this.localAbsolutePath = localAbsolutePath;
        this.sizeBytes = sizeBytes;
        this.remoteModifiedTime = remoteModifiedTime;
        this.lastAccessTime = lastAccessTime;
        this.type = type;
    }

    /**
     * Divides in double and rounds up, so any remainder counts as a whole unit: 1001 / 1000 is
     * 1.001, and its ceiling is 2. In the int cast, results beyond int range saturate at
     * Integer.MAX_VALUE.
     */
    private final <T extends Number> int divideRoundUp(T value, int divisor) {
        return (int) Math.ceil(value.doubleValue() / divisor);
    }

    public final String getDocumentId() {
        return this.documentId;
    }

    public final int getType() {
        return this.type;
    }

    public final long getLastAccessTime() {
        return this.lastAccessTime;
    }

    public final void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public final long getRemoteModifiedTime() {
        return this.remoteModifiedTime;
    }

    public final String getLocalAbsolutePath() {
        return this.localAbsolutePath;
    }

    public final String getRemoteUrl() {
        return this.remoteUrl;
    }

    public final long getSizeBytes() {
        return this.sizeBytes;
    }

    public final void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    // Size rounded up to whole kilobytes (1000 bytes each).
    public final int getSizeKb() {
        // 0 bytes gives 0, and a single byte already gives 1.
        return divideRoundUp(Long.valueOf(this.sizeBytes), 1000);
    }

    /**
     * Has no members and is reached only through the static companion instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public enum Type {
        Original,
        Big,
        Medium,
        Small
    }
}
