/*
 * Declares the injection method that the PDF viewer activity's component is cast to.
 */
package com.zenrevan.androidclient.readers.pdf;

public interface PdfViewerInjector {
    void inject(NkPdfViewerActivity activity);
}
