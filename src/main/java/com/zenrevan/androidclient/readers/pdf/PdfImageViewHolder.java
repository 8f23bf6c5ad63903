/*
 * Holds one page view of the PDF viewer. The superclass receives the v_image layout id, and the
 * holder binds itemView to reach ivImage and wraps that image view, with the activity, in an
 * ActivityTarget.
 */
package com.zenrevan.androidclient.readers.pdf;

import app.ui.binding.ImageViewBinding;
import imagemodel.ActivityTarget;
import pages.ViewerAdapter;
import pages.ViewerViewHolder;
import app.resources3.LayoutIds;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.evvitia.viewers.documents.pdf.PdfViewerPresenter;

public final class PdfImageViewHolder extends ViewerViewHolder {
    private final ImageViewBinding viewBinding;
    private final ActivityTarget imageViewer;

    public PdfImageViewHolder(AppCompatActivity activity, PdfViewerPresenter presenter, ViewerAdapter adapter, ViewGroup parent) {
        super(activity, presenter, adapter, parent, LayoutIds.v_image);

        this.viewBinding = ImageViewBinding.bind(itemView);
        AppCompatImageView imageView = this.viewBinding.ivImage;
        // Built once per holder; getImageViewer returns this same target every time.
        this.imageViewer = new ActivityTarget(imageView, activity);
    }

    @Override
    public ActivityTarget getImageViewer() {
        return this.imageViewer;
    }
}
