/*
 * Fixed-message worker failure for an active network that is not WiFi when WiFi is required.
 */
package com.evvitia.filesystems.util.worker;

public final class WiFiRequiredException extends WorkerException {
    public WiFiRequiredException() {
        super("Active network is not on WiFi as required", null);
    }
}
