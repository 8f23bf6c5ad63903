/*
 * Binds a bookmark row: bind looks up the subtitle and title TextViews under a ConstraintLayout
 * root and keeps them with the root in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BookmarkItemBinding implements ViewBinding {
   private final ConstraintLayout root;
   public final TextView bookmarkSubtitleText;
   public final TextView bookmarkTitleText;

   private BookmarkItemBinding(ConstraintLayout root, TextView bookmarkSubtitleText, TextView bookmarkTitleText) {
      this.root = root;
      this.bookmarkSubtitleText = bookmarkSubtitleText;
      this.bookmarkTitleText = bookmarkTitleText;
   }

   /**
    * Lookups run subtitle first, then title, and stop at the first miss; id always holds the id of
    * the failed lookup, so the exception below names that view.
    */
   public static BookmarkItemBinding bind(View rootView) {
      int id = ViewIds.bookmarkSubtitleText;
      TextView bookmarkSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkSubtitleText != null) {
         id = ViewIds.bookmarkTitleText;
         TextView bookmarkTitleText = ViewBindings.findChildViewById(rootView, id);
         if (bookmarkTitleText != null) {
            // Reached only after both views are found; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new BookmarkItemBinding((ConstraintLayout)rootView, bookmarkSubtitleText, bookmarkTitleText);
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public ConstraintLayout getRoot() {
      return this.root;
   }
}
