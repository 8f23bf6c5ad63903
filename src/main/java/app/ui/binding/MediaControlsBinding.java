/*
 * Binds a playback control bar under a ConstraintLayout root: a progress bar plus previous, play,
 * pause and next image buttons. bind looks them up in a fixed order. It either builds the binding
 * from all five views or throws a NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

public final class MediaControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar mediaProgress;

  @NonNull
  public final ImageButton nextButton;

  /**
   * Play and pause are separate buttons, and both are required. This class sets no visibility or
   * state on either one.
   */
  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton prevButton;

  private MediaControlsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ProgressBar mediaProgress, @NonNull final ImageButton nextButton,
      @NonNull final ImageButton pauseButton, @NonNull final ImageButton playButton,
      @NonNull final ImageButton prevButton) {
    this.rootView = rootView;
    this.mediaProgress = mediaProgress;
    this.nextButton = nextButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.prevButton = prevButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaControlsBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookup order is mediaProgress, next, pause, play, prev, and it decides which id is
    // reported when several are missing. Reordering changes only that message, not the result when
    // all five views are present.
    missingId: {
      id = ViewIds.mediaProgress;
      final ProgressBar mediaProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgress == null) {
        break missingId;
      }

      id = ViewIds.nextButton;
      final ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.pauseButton;
      final ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = ViewIds.playButton;
      final ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ViewIds.prevButton;
      final ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      // The cast runs only after all five lookups have passed, so a wrong root type shows up as
      // ClassCastException, not as a missing-view message.
      return new MediaControlsBinding((ConstraintLayout) rootView, mediaProgress, nextButton,
          pauseButton, playButton, prevButton);
    }
    // id still holds the failed lookup, for example ViewIds.playButton if only the play button is
    // absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
