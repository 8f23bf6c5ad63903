/*
 * Binds an image list screen whose CoordinatorLayout root holds an included app bar and a
 * RecyclerView. bind finds the root view of the app bar by ID and passes it to
 * ToolbarTitleBinding.bind to get a nested binding, then finds the list. Only bind exists, so the
 * caller inflates the layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ImagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ToolbarTitleBinding ilAppBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView rvImages;

  private ImagesBinding(@NonNull CoordinatorLayout rootView, @NonNull ToolbarTitleBinding appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView imagesList) {
    this.rootView = rootView;
    this.ilAppBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.rvImages = imagesList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = ViewIds.ilAppBar;
      View ilAppBar = ViewBindings.findChildViewById(rootView, id);
      if (ilAppBar == null) {
        break missingId;
      }
      // The nested bind runs on the root of the included view, so the views inside the app bar are
      // resolved by that call, and any error it raises does not go through the missingId report
      // below.
      ToolbarTitleBinding appBar = ToolbarTitleBinding.bind(ilAppBar);

      // This is the same object as rootView, stored as a second public field.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.rvImages;
      RecyclerView imagesList = ViewBindings.findChildViewById(rootView, id);
      if (imagesList == null) {
        break missingId;
      }

      return new ImagesBinding((CoordinatorLayout) rootView, appBar, coordinatorLayout, imagesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
