package com.zenrevan.androidclient.readers.pdf;

import dagger.internal.Preconditions;

public abstract class PdfViewerViewModelProvider {
    /**
     * Returns the PDF view model class name, passed through Preconditions.checkNotNullFromProvides.
     */
    public static String get() {
        return Preconditions.checkNotNullFromProvides(PdfViewerViewModelName.getViewModelClassName());
    }
}
