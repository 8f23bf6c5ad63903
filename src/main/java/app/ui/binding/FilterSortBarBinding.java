/*
 * Binds a filter and sort bar: bind finds three ImageButtons and two TextViews under a
 * ConstraintLayout root and exposes them as final fields alongside the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterSortBarBinding implements ViewBinding {
   private final ConstraintLayout root;
   public final ImageButton btFilterType;
   public final ImageButton btSortOrder;
   public final ImageButton btViewType;
   public final TextView tvFilterType;
   public final TextView tvSortType;

   private FilterSortBarBinding(ConstraintLayout root, ImageButton btFilterType, ImageButton btSortOrder, ImageButton btViewType, TextView tvFilterType, TextView tvSortType) {
      this.root = root;
      this.btFilterType = btFilterType;
      this.btSortOrder = btSortOrder;
      this.btViewType = btViewType;
      this.tvFilterType = tvFilterType;
      this.tvSortType = tvSortType;
   }

   /**
    * Lookup order is filter button, sort-order button, view-type button, filter text, sort text;
    * each step runs only if the previous view was found, and on the first miss id is left pointing
    * at that view.
    */
   public static FilterSortBarBinding bind(View rootView) {
      int id = ViewIds.btFilterType;
      ImageButton btFilterType = ViewBindings.findChildViewById(rootView, id);
      if (btFilterType != null) {
         id = ViewIds.btSortOrder;
         ImageButton btSortOrder = ViewBindings.findChildViewById(rootView, id);
         if (btSortOrder != null) {
            id = ViewIds.btViewType;
            ImageButton btViewType = ViewBindings.findChildViewById(rootView, id);
            if (btViewType != null) {
               id = ViewIds.tvFilterType;
               TextView tvFilterType = ViewBindings.findChildViewById(rootView, id);
               if (tvFilterType != null) {
                  id = ViewIds.tvSortType;
                  TextView tvSortType = ViewBindings.findChildViewById(rootView, id);
                  if (tvSortType != null) {
                     // The root is cast only after all five views are found, so a root that is not
                     // a ConstraintLayout throws ClassCastException here rather than the
                     // missing-view error.
                     return new FilterSortBarBinding((ConstraintLayout)rootView, btFilterType, btSortOrder, btViewType, tvFilterType, tvSortType);
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the failed id into its
      // resource name for the message.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
