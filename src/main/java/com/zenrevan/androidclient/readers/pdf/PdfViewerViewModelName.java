/*
 * Supplies the fully qualified class name of the PDF viewer view model.
 */
package com.zenrevan.androidclient.readers.pdf;

public abstract class PdfViewerViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.readers.pdf.NkPdfViewerViewModel";
    }
}
