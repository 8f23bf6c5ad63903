/*
 * Binds the main screen, whose ConstraintLayout root contains a fragment container, an included
 * bottom bar, a bottom navigation view and a top toolbar. bind casts the root first, then looks up
 * the four children in order and wraps the included bottom bar in its own BottomBarBinding. A
 * missing child ends the search with a NullPointerException naming its ID. There is no inflate
 * method, so callers supply an inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the same view as rootView, so getRoot and mainLayout return one object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final MaterialToolbar toolbar;

  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull BottomBarBinding bottomBar,
      @NonNull BottomNavigationView bottomNav, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.fragmentContainer = fragmentContainer;
    this.bottomBar = bottomBar;
    this.bottomNav = bottomNav;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // whether or not its children are present.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;
      id = ViewIds.fcv;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.ilBottomBar;
      View ilBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (ilBottomBar == null) {
        break missingId;
      }
      // The child views of the included layout are resolved by BottomBarBinding.bind, not by the
      // checks in this method.
      BottomBarBinding bottomBar = BottomBarBinding.bind(ilBottomBar);

      id = ViewIds.nvBottom;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = ViewIds.topAppBar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainBinding((ConstraintLayout) rootView, mainLayout, fragmentContainer, bottomBar,
          bottomNav, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
