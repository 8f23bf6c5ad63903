/*
 * Validation error with the fixed message for a name already taken.
 */
package com.evvitia.filesystems.operations;

public final class FileAlreadyExistException extends PathValidationException {
    public FileAlreadyExistException() {
        super("File already exists", null);
    }
}
