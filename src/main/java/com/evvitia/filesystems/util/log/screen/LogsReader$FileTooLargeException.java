/*
 * Checked exception with no declared constructor or message, so callers can tell it apart only by
 * its type.
 */
package com.evvitia.filesystems.util.log.screen;

public final class LogsReader$FileTooLargeException extends Exception {
}
