package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

/**
 * Holds a toolbar and a player control panel inside a LinearLayout root. The controls come from an
 * included layout.
 */
public final class AudioPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayerPanelBinding ilAudioPlayer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Toolbar toolbar;

  private AudioPlayerBinding(@NonNull final LinearLayout rootView,
      @NonNull final PlayerPanelBinding playerControls,
      @NonNull final LinearLayout container, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.ilAudioPlayer = playerControls;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The include ilAudioPlayer is the player panel.
      id = ViewIds.ilAudioPlayer;
      final View ilAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ilAudioPlayer == null) {
        break missingId;
      }
      // This method checks only that the include exists. Views inside it are left to
      // PlayerPanelBinding.bind.
      final PlayerPanelBinding playerControls = PlayerPanelBinding.bind(ilAudioPlayer);

      // The container is the root, so it needs no lookup. A non-LinearLayout root throws
      // ClassCastException here.
      final LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AudioPlayerBinding((LinearLayout) rootView, playerControls, container, toolbar);
    }
    // Only failures of this method's own lookups reach this message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
