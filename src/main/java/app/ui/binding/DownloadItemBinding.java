/*
 * Binds a download row whose root is a ConstraintLayout and exposes its required child views as
 * final fields. The static bind method looks up each child under the given root in a fixed order.
 * When all of them are found, it casts the root and passes everything to the private constructor.
 * If any lookup returns null, control leaves the labeled block and a NullPointerException names
 * the first missing id, so no partly filled binding is ever returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources3.ViewIds;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once an instance exists.
 */
public final class DownloadItemBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as ConstraintLayout, so the root view passed to bind must be
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView filenameText;

  @NonNull
  public final TextView fromPathText;

  @NonNull
  public final ImageView iconImage;

  /**
   * ViewIds.progressBar is also looked up by other bindings in this package. Each bind searches
   * only under its own root, so the shared id does not mix up views between layouts.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView sizeSpeedText;

  @NonNull
  public final TextView toPathText;

  private DownloadItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageButton cancelButton, @NonNull final View divider,
      @NonNull final ImageView expandButton, @NonNull final TextView filenameText,
      @NonNull final TextView fromPathText, @NonNull final ImageView iconImage,
      @NonNull final CircularProgressIndicator progressBar,
      @NonNull final TextView sizeSpeedText, @NonNull final TextView toPathText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.divider = divider;
    this.expandButton = expandButton;
    this.filenameText = filenameText;
    this.fromPathText = fromPathText;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.sizeSpeedText = sizeSpeedText;
    this.toPathText = toPathText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadItemBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null check below breaks out of this block, so the first missing view in this order is
    // the one reported and later views are never checked. For example, a layout lacking both
    // divider and iconImage gives a message naming divider only.
    missingId: {
      id = ViewIds.cancelButton;
      final ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.divider;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.expandButton;
      final ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = ViewIds.filenameText;
      final TextView filenameText = ViewBindings.findChildViewById(rootView, id);
      if (filenameText == null) {
        break missingId;
      }

      id = ViewIds.fromPathText;
      final TextView fromPathText = ViewBindings.findChildViewById(rootView, id);
      if (fromPathText == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      final CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.sizeSpeedText;
      final TextView sizeSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (sizeSpeedText == null) {
        break missingId;
      }

      id = ViewIds.toPathText;
      final TextView toPathText = ViewBindings.findChildViewById(rootView, id);
      if (toPathText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new DownloadItemBinding((ConstraintLayout) rootView, cancelButton, divider, expandButton,
          filenameText, fromPathText, iconImage, progressBar, sizeSpeedText, toPathText);
    }
    // This line is reached only through a break, so id still holds the lookup that failed.
    // getResourceName turns that id into its full package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
