/*
 * Supplies the fully qualified class name of the text viewer view model.
 */
package com.zenrevan.androidclient.readers.text;

public abstract class TextViewerViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.readers.text.NkTextViewerViewModel";
    }
}
