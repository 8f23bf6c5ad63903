/*
 * Binds an entry row: bind finds comment, image, title and selection-image views under a
 * ConstraintLayout root, and the instance exposes them with the root, which appears twice, as root
 * and as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EntryItemBinding implements ViewBinding {
   private final ConstraintLayout root;
   public final TextView entryComment;
   public final ImageView entryImage;
   public final TextView entryTitle;
   public final ConstraintLayout container;
   public final ImageView selectionImage;

   private EntryItemBinding(ConstraintLayout root, TextView entryComment, ImageView entryImage, TextView entryTitle, ConstraintLayout container, ImageView selectionImage) {
      this.root = root;
      this.entryComment = entryComment;
      this.entryImage = entryImage;
      this.entryTitle = entryTitle;
      this.container = container;
      this.selectionImage = selectionImage;
   }

   /**
    * Lookups run in the order comment, image, title, selection image; the first null stops the
    * chain, and id then names the missing view in the NullPointerException message.
    */
   public static EntryItemBinding bind(View rootView) {
      int id = ViewIds.entryComment;
      TextView entryComment = ViewBindings.findChildViewById(rootView, id);
      if (entryComment != null) {
         id = ViewIds.entryImage;
         ImageView entryImage = ViewBindings.findChildViewById(rootView, id);
         if (entryImage != null) {
            id = ViewIds.entryTitle;
            TextView entryTitle = ViewBindings.findChildViewById(rootView, id);
            if (entryTitle != null) {
               id = ViewIds.selectionImage;
               // This cast runs before the selection-image lookup, so a root that is not a
               // ConstraintLayout throws ClassCastException even when that view is missing.
               ConstraintLayout container = (ConstraintLayout)rootView;
               ImageView selectionImage = ViewBindings.findChildViewById(rootView, id);
               if (selectionImage != null) {
                  return new EntryItemBinding((ConstraintLayout)rootView, entryComment, entryImage, entryTitle, container, selectionImage);
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
