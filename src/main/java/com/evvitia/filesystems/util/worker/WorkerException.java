package com.evvitia.filesystems.util.worker;

import app.support.ConstructorMarker;

/**
 * The shown subclasses only supply a fixed message string.
 */
public abstract class WorkerException extends Exception {
    public WorkerException(String message, ConstructorMarker constructorMarker) {
        this(message);
    }

    private WorkerException(String message) {
        super(message);
    }
}
