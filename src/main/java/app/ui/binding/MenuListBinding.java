package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ViewIds;

import m0.a_2;
import m0.b_2;

public final class MenuListBinding implements a_2 {
  private final LinearLayout rootView;

  public final EntryItemMenuBinding fileMenuInfo;

  public final RecyclerView menuList;

  private MenuListBinding(LinearLayout rootView, EntryItemMenuBinding fileMenuInfo,
      RecyclerView menuList) {
    this.rootView = rootView;
    this.fileMenuInfo = fileMenuInfo;
    this.menuList = menuList;
  }

  /**
   * The nested entry layout is bound before menu_list is looked up. An exception from
   * EntryItemMenuBinding.bind therefore surfaces first, even when menu_list is also absent.
   */
  public static MenuListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.fileMenuInfo;
      View fileMenuInfo = b_2.a(rootView, id);
      if (fileMenuInfo == null) {
        break missingId;
      }
      EntryItemMenuBinding binding_fileMenuInfo = EntryItemMenuBinding.bind(fileMenuInfo);

      id = ViewIds.menu_list;
      RecyclerView menuList = (RecyclerView) b_2.a(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and this is checked only after both lookups.
      return new MenuListBinding((LinearLayout) rootView, binding_fileMenuInfo, menuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
