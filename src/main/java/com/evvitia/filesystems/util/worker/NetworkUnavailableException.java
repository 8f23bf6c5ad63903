/*
 * Fixed-message worker failure for a missing network; no cause is attached.
 */
package com.evvitia.filesystems.util.worker;

public final class NetworkUnavailableException extends WorkerException {
    public NetworkUnavailableException() {
        super("Network unavailable", null);
    }
}
