/*
 * Checked exception whose message is always the fixed text "Logs not chosen".
 */
package com.evvitia.filesystems.util.log.screen;

public final class LogsPresenter$LogsNotChosenException extends Exception {
    public LogsPresenter$LogsNotChosenException() {
        super("Logs not chosen");
    }
}
