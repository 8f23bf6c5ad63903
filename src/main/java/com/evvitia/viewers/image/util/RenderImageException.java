package com.evvitia.viewers.image.util;

import L4.i_2;

/**
 * Message is "Can't render image: " followed by the image name.
 */
public final class RenderImageException extends ImageException {
    public RenderImageException(String imageName, Throwable cause) {
        super("Can't render image: " + imageName, cause, null);
        i_2.f(imageName, "imageName");
    }
}
