/*
 * Checked ImageException for an image that could not be fetched. The message ends with imageName,
 * and cause keeps the underlying failure.
 */
package com.evvitia.viewers.image.util;

import kotlin.jvm.internal.Intrinsics;

public final class FetchImageException extends ImageException {
    public FetchImageException(String imageName, Throwable cause) {
        super("Can't fetch image:" + imageName, cause, null);
        Intrinsics.checkNotNullParameter(imageName, "imageName");
    }
}
