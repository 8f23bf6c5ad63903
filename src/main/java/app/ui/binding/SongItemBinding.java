/*
 * Binds a song row layout, exposing its text labels, images, download frame and circular progress
 * indicator, with the ConstraintLayout root also exposed as container. bind looks up seven
 * children in order, assigning the root as container after the first lookup, and then constructs
 * the binding. The first child that is not found ends the search with a NullPointerException
 * naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources3.ViewIds;

public final class SongItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artistName;

  /**
   * container is the same object as rootView, since both are set from the root view passed to
   * bind.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * This field is looked up by ViewIds.cvDownload but stored as downloadCard. It is typed
   * FrameLayout, so the view with that id must be a FrameLayout or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout downloadCard;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView ivCache;

  @NonNull
  public final ImageView ivScheduled;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView songName;

  /**
   * The cvDownload parameter goes into downloadCard; the other parameters keep their field names.
   */
  private SongItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView artistName, @NonNull final ConstraintLayout container,
      @NonNull final FrameLayout cvDownload, @NonNull final ImageView imageCover,
      @NonNull final ImageView ivCache, @NonNull final ImageView ivScheduled,
      @NonNull final CircularProgressIndicator progressBar, @NonNull final TextView songName) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.container = container;
    this.downloadCard = cvDownload;
    this.imageCover = imageCover;
    this.ivCache = ivCache;
    this.ivScheduled = ivScheduled;
    this.progressBar = progressBar;
    this.songName = songName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongItemBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.artistName;
      final TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      // This cast runs after artistName is found but before the other lookups. A wrong root type
      // therefore throws ClassCastException even if later children are missing.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.cvDownload;
      final FrameLayout cvDownload = ViewBindings.findChildViewById(rootView, id);
      if (cvDownload == null) {
        break missingId;
      }

      id = ViewIds.imageCover;
      final ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = ViewIds.ivCache;
      final ImageView ivCache = ViewBindings.findChildViewById(rootView, id);
      if (ivCache == null) {
        break missingId;
      }

      id = ViewIds.ivScheduled;
      final ImageView ivScheduled = ViewBindings.findChildViewById(rootView, id);
      if (ivScheduled == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      // ViewIds.progressBar is shared with other layouts, where the view is also a
      // CircularProgressIndicator or a ProgressBar. This lookup searches only under this row's
      // root.
      final CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.songName;
      final TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      return new SongItemBinding((ConstraintLayout) rootView, artistName, container, cvDownload,
          imageCover, ivCache, ivScheduled, progressBar, songName);
    }
    // id holds the failing lookup, for example ViewIds.ivScheduled if only that image is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
