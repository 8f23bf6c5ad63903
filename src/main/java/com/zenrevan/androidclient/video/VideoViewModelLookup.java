package com.zenrevan.androidclient.video;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public abstract class VideoViewModelLookup implements Provider {
    public static String resolveViewModelClassName() {
        // Passes the fixed name through checkNotNullFromProvides and casts the result to String.
        return (String) Preconditions.checkNotNullFromProvides(VideoViewModelName.getViewModelClassName());
    }
}
