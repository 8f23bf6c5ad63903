/*
 * Abstract checked base for the image errors. Subclasses call the public three-argument
 * constructor, whose marker argument is ignored and passed as null.
 */
package com.evvitia.viewers.image.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ImageException extends Exception {
    private ImageException(String message, Throwable cause) {
        super(message, cause);
    }
    public ImageException(String message, Throwable cause, DefaultConstructorMarker constructorMarker) {
        this(message, cause);
    }
}
