package com.zenrevan.androidclient.readers.pdf;

import preconditions.Preconditions;

public abstract class PdfViewerViewModelProvider implements x4.a_2 {
    /**
     * Returns the PDF view model class name, passed through Preconditions.d.
     */
    public static String get() {
        return Preconditions.d(PdfViewerViewModelName.getViewModelClassName());
    }
}
