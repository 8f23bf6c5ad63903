/*
 * Binds a video player screen whose CoordinatorLayout root holds a VLCVideoLayout, an overlay
 * view, a seek bar, a constraint Group, and three included layouts. The included layouts are
 * exposed as nested bindings for the top bar, the time display and the middle controls. bind looks
 * up each child by ID in order, and for an include it passes the found view to the bind method of
 * that layout. A missing direct child stops the search and raises a NullPointerException naming
 * its ID. Only bind exists, so the caller inflates the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.videolan.libvlc.util.VLCVideoLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbarTitleBinding ilAppBar;

  /**
   * A ConstraintLayout Group applies settings such as visibility to the views it references rather
   * than containing them.
   */
  @NonNull
  public final Group mediaControls;

  @NonNull
  public final SeekBar mediaSeekBar;

  @NonNull
  public final MediaTimeBinding mediaTimers;

  @NonNull
  public final MediaControlsBinding middleControls;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View vOverlay;

  @NonNull
  public final VLCVideoLayout videoView;

  private VideoPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialToolbarTitleBinding playerTopBar, @NonNull Group mediaControls,
      @NonNull SeekBar mediaSeekBar, @NonNull MediaTimeBinding mediaTimers,
      @NonNull MediaControlsBinding middleControls, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View overlay, @NonNull VLCVideoLayout videoView) {
    this.rootView = rootView;
    this.ilAppBar = playerTopBar;
    this.mediaControls = mediaControls;
    this.mediaSeekBar = mediaSeekBar;
    this.mediaTimers = mediaTimers;
    this.middleControls = middleControls;
    this.coordinatorLayout = coordinatorLayout;
    this.vOverlay = overlay;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = ViewIds.ilAppBar;
      View ilAppBar = ViewBindings.findChildViewById(rootView, id);
      if (ilAppBar == null) {
        break missingId;
      }
      // Problems inside the included top bar surface from MaterialToolbarTitleBinding.bind, not
      // from the missingId report in this method.
      MaterialToolbarTitleBinding playerTopBar = MaterialToolbarTitleBinding.bind(ilAppBar);

      id = ViewIds.mediaControls;
      Group mediaControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaControls == null) {
        break missingId;
      }

      id = ViewIds.mediaSeekBar;
      SeekBar mediaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaSeekBar == null) {
        break missingId;
      }

      id = ViewIds.mediaTimers;
      // The local mediaTimers here is the raw included view. The binding built from it is
      // mediaTimers1, and that is what the constructor receives.
      View mediaTimers = ViewBindings.findChildViewById(rootView, id);
      if (mediaTimers == null) {
        break missingId;
      }
      MediaTimeBinding mediaTimers1 = MediaTimeBinding.bind(mediaTimers);

      id = ViewIds.middleControls;
      View middleControls = ViewBindings.findChildViewById(rootView, id);
      if (middleControls == null) {
        break missingId;
      }
      MediaControlsBinding middleControls1 = MediaControlsBinding.bind(middleControls);

      // The root cast sits between lookups, so a wrong root type is detected here only after the
      // five lookups above have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.vOverlay;
      View vOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vOverlay == null) {
        break missingId;
      }

      id = ViewIds.videoView;
      VLCVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoPlayerBinding((CoordinatorLayout) rootView, playerTopBar, mediaControls,
          mediaSeekBar, mediaTimers1, middleControls1, coordinatorLayout, vOverlay, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
