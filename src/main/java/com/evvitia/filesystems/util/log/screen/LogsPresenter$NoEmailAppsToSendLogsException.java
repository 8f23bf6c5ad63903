/*
 * Checked exception whose message is always the fixed text "No email apps to send logs".
 */
package com.evvitia.filesystems.util.log.screen;

public final class LogsPresenter$NoEmailAppsToSendLogsException extends Exception {
    public LogsPresenter$NoEmailAppsToSendLogsException() {
        super("No email apps to send logs");
    }
}
