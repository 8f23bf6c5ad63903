/*
 * Checked exception that carries only a detail message.
 */
package com.evvitia.viewers.media.audio.model;

public final class MediaException extends Exception {
    public MediaException(String message) {
        super(message);
    }
}
