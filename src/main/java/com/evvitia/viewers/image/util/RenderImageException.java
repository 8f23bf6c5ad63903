/*
 * ImageException for an image that could not be rendered. The message carries imageName, and cause
 * holds the failure.
 */
package com.evvitia.viewers.image.util;

import kotlin.jvm.internal.Intrinsics;

public final class RenderImageException extends ImageException {
    public RenderImageException(String imageName, Throwable cause) {
        super("Can't render image: " + imageName, cause, null);
        Intrinsics.checkNotNullParameter(imageName, "imageName");
    }
}
