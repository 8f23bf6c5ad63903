/*
 * Fixed-message worker failure for battery optimizations still applying; it carries no cause.
 */
package com.evvitia.filesystems.util.worker;

public final class BatteryOptimizationsNotIgnoredException extends WorkerException {
    public BatteryOptimizationsNotIgnoredException() {
        super("Battery optimizations are not ignored", null);
    }
}
