/*
 * Empty abstract base type for workers, declaring no state or methods.
 */
package com.evvitia.filesystems.util.worker;

public abstract class WorkerBase {
}
