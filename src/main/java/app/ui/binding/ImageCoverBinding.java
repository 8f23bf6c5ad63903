/*
 * Binds a cover layout: the FrameLayout root, exposed both as root and as container, plus one
 * required ImageView for the cover.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCoverBinding implements ViewBinding {
   private final FrameLayout root;
   public final FrameLayout container;
   public final ImageView imageCover;

   private ImageCoverBinding(FrameLayout root, FrameLayout container, ImageView imageCover) {
      this.root = root;
      this.container = container;
      this.imageCover = imageCover;
   }

   public static ImageCoverBinding bind(View rootView) {
      // The cast happens before the lookup, so a root that is not a FrameLayout throws
      // ClassCastException before the missing-view check.
      FrameLayout container = (FrameLayout)rootView;
      int id = ViewIds.imageCover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         // container is passed twice, so root and container are the same object.
         return new ImageCoverBinding(container, container, imageCover);
      }
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
