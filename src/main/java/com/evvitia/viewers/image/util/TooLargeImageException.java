package com.evvitia.viewers.image.util;

import L4.i_2;

/**
 * Has no cause; the message names the image that was rejected.
 */
public final class TooLargeImageException extends ImageException {
    public TooLargeImageException(String imageName) {
        super("Image is too large for decoding: " + imageName, null, null);
        i_2.f(imageName, "imageName");
    }
}
