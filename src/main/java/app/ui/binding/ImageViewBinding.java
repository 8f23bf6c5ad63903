/*
 * Wraps a layout made of one AppCompatImageView and performs no child lookups: bind checks the
 * root for null, casts it, and stores it as both the root and ivImage.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * The layout is a single image view, so the root and ivImage are the same object.
 */
public final class ImageViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView ivImage;

  private ImageViewBinding(@NonNull final AppCompatImageView rootView,
      @NonNull final AppCompatImageView imageView) {
    this.rootView = rootView;
    this.ivImage = imageView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull final View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException at this cast.
    final AppCompatImageView imageView = (AppCompatImageView) rootView;

    return new ImageViewBinding((AppCompatImageView) rootView, imageView);
  }
}
