/*
 * Binds an appcompat Toolbar root with one required centered title TextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarTitleBinding implements ViewBinding {
   private final Toolbar toolbar;
   public final TextView centeredTitle;

   private ToolbarTitleBinding(Toolbar toolbar, TextView centeredTitle) {
      this.toolbar = toolbar;
      this.centeredTitle = centeredTitle;
   }

   /**
    * Looks up centeredTitle first; if it is missing, throws NullPointerException with that id's
    * resource name, else casts the root to Toolbar, which throws ClassCastException for another
    * view type.
    */
   public static ToolbarTitleBinding bind(View rootView) {
      int id = ViewIds.centeredTitle;
      TextView centeredTitle = ViewBindings.findChildViewById(rootView, id);
      if (centeredTitle == null) {
         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         return new ToolbarTitleBinding((Toolbar)rootView, centeredTitle);
      }
   }

   /**
    * Same object as getRoot; both return the cast root.
    */
   public Toolbar getToolbar() {
      return this.toolbar;
   }

   @Override
   public Toolbar getRoot() {
      return toolbar;
   }
}
