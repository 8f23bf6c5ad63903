package com.zenrevan.androidclient.readers.text;

import preconditions.Preconditions;

public abstract class TextViewerViewModelProvider implements x4.a_2 {
    /**
     * Returns the text view model class name, passed through Preconditions.d.
     */
    public static String get() {
        return Preconditions.d(TextViewerViewModelName.getViewModelClassName());
    }
}
