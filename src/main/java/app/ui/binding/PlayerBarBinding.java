/*
 * Binds a player bar laid out in a CoordinatorLayout: bind finds the play button, cover image,
 * swipeable ConstraintLayout, and artist and title texts, and the instance exposes them with the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerBarBinding implements ViewBinding {
   private final CoordinatorLayout root;
   public final ImageButton buttonPlay;
   public final ImageView imageCover;
   public final ConstraintLayout swipeableBar;
   public final TextView textArtist;
   public final TextView textTitle;

   private PlayerBarBinding(CoordinatorLayout root, ImageButton buttonPlay, ImageView imageCover, ConstraintLayout swipeableBar, TextView textArtist, TextView textTitle) {
      this.root = root;
      this.buttonPlay = buttonPlay;
      this.imageCover = imageCover;
      this.swipeableBar = swipeableBar;
      this.textArtist = textArtist;
      this.textTitle = textTitle;
   }

   /**
    * Lookups follow that order and stop at the first null; since id is updated just before each
    * lookup, the NullPointerException below names the view that was missing.
    */
   public static PlayerBarBinding bind(View rootView) {
      int id = ViewIds.buttonPlay;
      ImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay != null) {
         id = ViewIds.imageCover;
         ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
         if (imageCover != null) {
            id = ViewIds.swipeableBar;
            // A nested ConstraintLayout child, distinct from the CoordinatorLayout root.
            ConstraintLayout swipeableBar = ViewBindings.findChildViewById(rootView, id);
            if (swipeableBar != null) {
               id = ViewIds.textArtist;
               TextView textArtist = ViewBindings.findChildViewById(rootView, id);
               if (textArtist != null) {
                  id = ViewIds.textTitle;
                  TextView textTitle = ViewBindings.findChildViewById(rootView, id);
                  if (textTitle != null) {
                     // The root is cast only after all five views are found; a root of another
                     // type throws ClassCastException here.
                     return new PlayerBarBinding((CoordinatorLayout)rootView, buttonPlay, imageCover, swipeableBar, textArtist, textTitle);
                  }
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public CoordinatorLayout getRoot() {
      return this.root;
   }
}
