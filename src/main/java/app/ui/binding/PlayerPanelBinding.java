/*
 * Binds the player panel: bind walks eleven required ids under a ConstraintLayout root, two of
 * which are included layouts handed to MediaControlsBinding.bind and MediaTimeBinding.bind. The
 * instance exposes the found views, the two nested bindings and the root. Lookups are strictly
 * ordered, and the first missing view ends the chain with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerPanelBinding implements ViewBinding {
   private final ConstraintLayout root;
   public final RecyclerView audioPlayListView;
   /**
    * Nested binding built from the included control-panel view rather than a plain view reference.
    */
   public final MediaControlsBinding audioPlayerControlPanel;
   public final FrameLayout cvDownloadAll;
   public final ImageView ivDownloadAll;
   public final LinearLayout llPanel;
   public final SeekBar mediaSeekBar;
   public final MediaTimeBinding mediaTimers;
   public final ViewPager2 pagerAudioCovers;
   public final LinearLayout playListWrapper;
   public final ConstraintLayout container;
   public final CircularProgressIndicator progressBar;
   public final Space seekBarHalf;

   /**
    * The audioPlayList parameter is stored in the audioPlayListView field; root and container
    * receive the same view from bind.
    */
   private PlayerPanelBinding(ConstraintLayout root, RecyclerView audioPlayList, MediaControlsBinding audioPlayerControlPanel, FrameLayout cvDownloadAll, ImageView ivDownloadAll, LinearLayout llPanel, SeekBar mediaSeekBar, MediaTimeBinding mediaTimers, ViewPager2 pagerAudioCovers, LinearLayout playListWrapper, ConstraintLayout container, CircularProgressIndicator progressBar, Space seekBarHalf) {
      this.root = root;
      this.audioPlayListView = audioPlayList;
      this.audioPlayerControlPanel = audioPlayerControlPanel;
      this.cvDownloadAll = cvDownloadAll;
      this.ivDownloadAll = ivDownloadAll;
      this.llPanel = llPanel;
      this.mediaSeekBar = mediaSeekBar;
      this.mediaTimers = mediaTimers;
      this.pagerAudioCovers = pagerAudioCovers;
      this.playListWrapper = playListWrapper;
      this.container = container;
      this.progressBar = progressBar;
      this.seekBarHalf = seekBarHalf;
   }

   public static PlayerPanelBinding bind(View rootView) {
      int id = ViewIds.audioPlayListView;
      RecyclerView audioPlayList = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayList != null) {
         id = ViewIds.audio_player_control_panel;
         // An included layout is first found as a plain View, then bound by its own binding class;
         // that nested bind runs before cvDownloadAll is looked up, so anything it throws comes
         // ahead of the later lookups here.
         View includedView = ViewBindings.findChildViewById(rootView, id);
         if (includedView != null) {
            MediaControlsBinding audioPlayerControlPanel = MediaControlsBinding.bind(includedView);
            id = ViewIds.cvDownloadAll;
            FrameLayout cvDownloadAll = ViewBindings.findChildViewById(rootView, id);
            if (cvDownloadAll != null) {
               id = ViewIds.ivDownloadAll;
               ImageView ivDownloadAll = ViewBindings.findChildViewById(rootView, id);
               if (ivDownloadAll != null) {
                  id = ViewIds.llPanel;
                  LinearLayout llPanel = ViewBindings.findChildViewById(rootView, id);
                  if (llPanel != null) {
                     id = ViewIds.mediaSeekBar;
                     SeekBar mediaSeekBar = ViewBindings.findChildViewById(rootView, id);
                     if (mediaSeekBar != null) {
                        id = ViewIds.mediaTimers;
                        // includedView is reused for the media-timers include, after the
                        // control-panel view has already been bound.
                        includedView = ViewBindings.findChildViewById(rootView, id);
                        if (includedView != null) {
                           MediaTimeBinding mediaTimers = MediaTimeBinding.bind(includedView);
                           id = ViewIds.pagerAudioCovers;
                           ViewPager2 pagerAudioCovers = ViewBindings.findChildViewById(rootView, id);
                           if (pagerAudioCovers != null) {
                              id = ViewIds.playListWrapper;
                              LinearLayout playListWrapper = ViewBindings.findChildViewById(rootView, id);
                              if (playListWrapper != null) {
                                 // The root cast comes after nine lookups and before progressBar
                                 // and seekBarHalf, so a wrong root type throws ClassCastException
                                 // even if those two views are missing.
                                 ConstraintLayout container = (ConstraintLayout)rootView;
                                 id = ViewIds.progressBar;
                                 CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
                                 if (progressBar != null) {
                                    id = ViewIds.seekBarHalf;
                                    Space seekBarHalf = ViewBindings.findChildViewById(rootView, id);
                                    if (seekBarHalf != null) {
                                       // container is passed as both root and container, so
                                       // getRoot and the container field return one object.
                                       return new PlayerPanelBinding(container, audioPlayList, audioPlayerControlPanel, cvDownloadAll, ivDownloadAll, llPanel, mediaSeekBar, mediaTimers, pagerAudioCovers, playListWrapper, container, progressBar, seekBarHalf);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id still holds the id of the failed lookup, for example ViewIds.llPanel when only llPanel
      // is absent, so the message names that resource.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
