package com.evvitia.viewers.image.util;

import L4.i_2;

/**
 * Message is "Can't fetch image:" plus the name, with no space.
 */
public final class FetchImageException extends ImageException {
    public FetchImageException(String imageName, Throwable cause) {
        super("Can't fetch image:" + imageName, cause, null);
        i_2.f(imageName, "imageName");
    }
}
