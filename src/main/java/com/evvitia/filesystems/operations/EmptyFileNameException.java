/*
 * Validation error with the fixed message for an empty file name.
 */
package com.evvitia.filesystems.operations;

public final class EmptyFileNameException extends PathValidationException {
    public EmptyFileNameException() {
        super("File name is empty", null);
    }
}
