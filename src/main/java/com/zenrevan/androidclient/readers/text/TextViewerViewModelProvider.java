package com.zenrevan.androidclient.readers.text;

import dagger.internal.Preconditions;

public abstract class TextViewerViewModelProvider {
    /**
     * Returns the text view model class name, passed through Preconditions.checkNotNullFromProvides.
     */
    public static String get() {
        return Preconditions.checkNotNullFromProvides(TextViewerViewModelName.getViewModelClassName());
    }
}
