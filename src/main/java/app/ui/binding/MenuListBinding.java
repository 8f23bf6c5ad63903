/*
 * Binds the menu-list layout: a LinearLayout root holding a RecyclerView and an included
 * entry-item-menu layout. There is no inflate method here, so callers inflate the layout
 * themselves and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EntryItemMenuBinding fileMenuInfo;

  public final RecyclerView menuList;

  private MenuListBinding(LinearLayout rootView, EntryItemMenuBinding fileMenuInfo,
      RecyclerView menuList) {
    this.rootView = rootView;
    this.fileMenuInfo = fileMenuInfo;
    this.menuList = menuList;
  }

  public static MenuListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.fileMenuInfo;
      View fileMenuInfo = ViewBindings.findChildViewById(rootView, id);
      if (fileMenuInfo == null) {
        break missingId;
      }
      // The included layout is bound by its own class. Any missing view inside it throws from
      // there before menu_list is even looked up.
      EntryItemMenuBinding binding_fileMenuInfo = EntryItemMenuBinding.bind(fileMenuInfo);

      id = ViewIds.menu_list;
      RecyclerView menuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MenuListBinding((LinearLayout) rootView, binding_fileMenuInfo, menuList);
    }
    // Reached only by a break; id then names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
