/*
 * Checked base exception for worker failures; subclasses pass a message through the public
 * constructor, whose marker argument is ignored.
 */
package com.evvitia.filesystems.util.worker;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WorkerException extends Exception {
    public WorkerException(String message, DefaultConstructorMarker constructorMarker) {
        this(message);
    }

    private WorkerException(String message) {
        super(message);
    }
}
