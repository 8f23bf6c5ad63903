/*
 * Binds a screen with an included toolbar layout and a ViewPager2 under a CoordinatorLayout root.
 * bind finds the include and binds its inner views through ToolbarTitleBinding.bind. It then takes
 * the root as container and finds the pager. A missing include or pager raises a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources3.ViewIds;

public final class ImagesPagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is a nested binding for the included toolbar, built from the include's own root view.
   */
  @NonNull
  public final ToolbarTitleBinding ilToolbar;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ViewPager2 vpImages;

  private ImagesPagerBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final ToolbarTitleBinding ilToolbar, @NonNull final CoordinatorLayout container,
      @NonNull final ViewPager2 vpImages) {
    this.rootView = rootView;
    this.ilToolbar = ilToolbar;
    this.container = container;
    this.vpImages = vpImages;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagesPagerBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.ilToolbar;
      final View ilToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ilToolbar == null) {
        break missingId;
      }
      // This call runs before the pager lookup, so anything ToolbarTitleBinding.bind throws
      // surfaces before a missing pager could be reported.
      final ToolbarTitleBinding toolbarLayout = ToolbarTitleBinding.bind(ilToolbar);

      // The container is the root itself, so it needs no lookup. The cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      final CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = ViewIds.vpImages;
      final ViewPager2 vpImages = ViewBindings.findChildViewById(rootView, id);
      if (vpImages == null) {
        break missingId;
      }

      return new ImagesPagerBinding((CoordinatorLayout) rootView, toolbarLayout, container,
          vpImages);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
