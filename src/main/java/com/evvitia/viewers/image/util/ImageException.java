package com.evvitia.viewers.image.util;

import L4.f_2;

/**
 * Abstract base for image failures; message and cause may be null.
 */
public abstract class ImageException extends Exception {
    private ImageException(String message, Throwable cause) {
        super(message, cause);
    }
    public ImageException(String message, Throwable cause, f_2 constructorMarker) {
        this(message, cause);
    }
}
