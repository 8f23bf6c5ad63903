/*
 * Fixed-message worker failure for storage that cannot serve files; no cause attached.
 */
package com.evvitia.filesystems.util.worker;

public final class StorageIsBrokenException extends WorkerException {
    public StorageIsBrokenException() {
        super("Storage is not ready to serve files", null);
    }
}
