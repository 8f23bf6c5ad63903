/*
 * ImageException for an image too large to decode. The message carries the name, and there is no
 * cause.
 */
package com.evvitia.viewers.image.util;

import kotlin.jvm.internal.Intrinsics;

public final class TooLargeImageException extends ImageException {
    public TooLargeImageException(String imageName) {
        super("Image is too large for decoding: " + imageName, null, null);
        Intrinsics.checkNotNullParameter(imageName, "imageName");
    }
}
