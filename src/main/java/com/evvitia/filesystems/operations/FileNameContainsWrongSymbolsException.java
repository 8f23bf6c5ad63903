/*
 * Validation error with the fixed message for a name containing disallowed characters.
 */
package com.evvitia.filesystems.operations;

public final class FileNameContainsWrongSymbolsException extends PathValidationException {
    public FileNameContainsWrongSymbolsException() {
        super("File name contains wrong symbols", null);
    }
}
