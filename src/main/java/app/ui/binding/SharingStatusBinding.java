/*
 * Binds a status section with title, state and message texts, a switch and a divider under a
 * ConstraintLayout root. bind looks up the five children in order. It either builds the binding or
 * stops at the first missing child with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

public final class SharingStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ViewIds.divider is also used by DownloadItemBinding. Each bind searches only its own root, so
   * the two layouts never pick up each other's divider.
   */
  @NonNull
  public final View divider;

  /**
   * The binding holds the switch but registers no listener on it, so any reaction to toggling must
   * be attached by the caller.
   */
  @NonNull
  public final SwitchCompat sbState;

  @NonNull
  public final TextView tvSharingMessage;

  @NonNull
  public final TextView tvSharingState;

  @NonNull
  public final TextView tvSharingTitle;

  private SharingStatusBinding(@NonNull final ConstraintLayout rootView, @NonNull final View divider,
      @NonNull final SwitchCompat sbState, @NonNull final TextView tvSharingMessage,
      @NonNull final TextView tvSharingState, @NonNull final TextView tvSharingTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.sbState = sbState;
    this.tvSharingMessage = tvSharingMessage;
    this.tvSharingState = tvSharingState;
    this.tvSharingTitle = tvSharingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingStatusBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order divider, sbState, tvSharingMessage, tvSharingState, tvSharingTitle decides which
    // id is named when several are missing.
    missingId: {
      id = ViewIds.divider;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.sbState;
      final SwitchCompat sbState = ViewBindings.findChildViewById(rootView, id);
      if (sbState == null) {
        break missingId;
      }

      id = ViewIds.tvSharingMessage;
      final TextView tvSharingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingMessage == null) {
        break missingId;
      }

      id = ViewIds.tvSharingState;
      final TextView tvSharingState = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingState == null) {
        break missingId;
      }

      id = ViewIds.tvSharingTitle;
      final TextView tvSharingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups have succeeded, so a wrong
      // root type gives ClassCastException rather than a missing-view message.
      return new SharingStatusBinding((ConstraintLayout) rootView, divider, sbState,
          tvSharingMessage, tvSharingState, tvSharingTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
