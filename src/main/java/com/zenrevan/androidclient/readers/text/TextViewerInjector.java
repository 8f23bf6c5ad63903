/*
 * Declares the injection method that the text viewer activity's component is cast to.
 */
package com.zenrevan.androidclient.readers.text;

public interface TextViewerInjector {
    void inject(NkTextViewerActivity activity);
}
