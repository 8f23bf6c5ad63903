/*
 * ImageException with neither a message nor a cause.
 */
package com.evvitia.viewers.image.util;

public final class NotFileImageException extends ImageException {
    protected NotFileImageException() {
        super(null, null, null);
    }
}
