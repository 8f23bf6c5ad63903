/*
 * Binds an entry row with a context-menu button: bind finds comment, menu button, image and title
 * under a ConstraintLayout root, and the instance holds them plus the root, stored as both root
 * and container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EntryItemMenuBinding implements ViewBinding {
   private final ConstraintLayout root;
   public final TextView entryComment;
   public final ImageButton entryContextMenu;
   public final ImageView entryImage;
   public final TextView entryTitle;
   public final ConstraintLayout container;

   private EntryItemMenuBinding(ConstraintLayout root, TextView entryComment, ImageButton entryContextMenu, ImageView entryImage, TextView entryTitle, ConstraintLayout container) {
      this.root = root;
      this.entryComment = entryComment;
      this.entryContextMenu = entryContextMenu;
      this.entryImage = entryImage;
      this.entryTitle = entryTitle;
      this.container = container;
   }

   /**
    * Views are looked up in that order and the chain stops at the first null; id is reassigned
    * before each lookup so the thrown message carries the missing view's resource name.
    */
   public static EntryItemMenuBinding bind(View rootView) {
      int id = ViewIds.entryComment;
      TextView entryComment = ViewBindings.findChildViewById(rootView, id);
      if (entryComment != null) {
         id = ViewIds.entryContextMenu;
         ImageButton entryContextMenu = ViewBindings.findChildViewById(rootView, id);
         if (entryContextMenu != null) {
            id = ViewIds.entryImage;
            ImageView entryImage = ViewBindings.findChildViewById(rootView, id);
            if (entryImage != null) {
               id = ViewIds.entryTitle;
               TextView entryTitle = ViewBindings.findChildViewById(rootView, id);
               if (entryTitle != null) {
                  ConstraintLayout root;
                  // The cast runs only after all four lookups succeed, so a missing view is
                  // reported before a wrong root type would throw ClassCastException.
                  ConstraintLayout container = root = (ConstraintLayout)rootView;
                  return new EntryItemMenuBinding(root, entryComment, entryContextMenu, entryImage, entryTitle, container);
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public ConstraintLayout getRoot() {
      return this.root;
   }
}
