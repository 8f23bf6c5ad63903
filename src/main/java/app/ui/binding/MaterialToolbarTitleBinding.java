/*
 * Binds a MaterialToolbar root with one required title TextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MaterialToolbarTitleBinding implements ViewBinding {
   private final MaterialToolbar toolbar;
   public final TextView title;

   private MaterialToolbarTitleBinding(MaterialToolbar toolbar, TextView title) {
      this.toolbar = toolbar;
      this.title = title;
   }

   /**
    * The view is found by the centeredTitle id and exposed as title; if absent, the
    * NullPointerException names that id's resource, otherwise the root is cast to MaterialToolbar
    * after the lookup.
    */
   public static MaterialToolbarTitleBinding bind(View rootView) {
      int id = ViewIds.centeredTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         return new MaterialToolbarTitleBinding((MaterialToolbar)rootView, title);
      }
   }

   /**
    * Returns the same object as getRoot.
    */
   public MaterialToolbar getToolbar() {
      return this.toolbar;
   }

   @Override
   public MaterialToolbar getRoot() {
      return toolbar;
   }
}
