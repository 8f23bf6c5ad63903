/*
 * Page adapter for the PDF viewer that creates PdfImageViewHolder instances sharing the adapter's
 * activity and presenter.
 */
package com.zenrevan.androidclient.readers.pdf;

import pages.ViewerAdapter;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitia.viewers.documents.pdf.PdfViewerPresenter;

public final class PdfPageAdapter extends ViewerAdapter {
    private final AppCompatActivity activity;
    private final PdfViewerPresenter presenter;

    public PdfPageAdapter(AppCompatActivity activity, PdfViewerPresenter presenter) {
        super(presenter);
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public PdfImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call makes a new holder, and viewType is not used, so all pages share one layout.
        return new PdfImageViewHolder(activity, presenter, this, parent);
    }
}
