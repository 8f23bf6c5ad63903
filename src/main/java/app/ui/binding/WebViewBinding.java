/*
 * Binds a web view screen whose CoordinatorLayout root holds an included app bar, bound through
 * ToolbarTitleBinding, and a FastScrollWebView. bind resolves the app bar first, casts the root,
 * then finds the web view; a missing one raises a NullPointerException naming its ID. There is no
 * inflate method, so the caller supplies an inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import me.zhanghai.android.fastscroll.FastScrollWebView;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ToolbarTitleBinding ilAppBar;

  /**
   * This is the same object as rootView, exposed publicly.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FastScrollWebView webView;

  private WebViewBinding(@NonNull CoordinatorLayout rootView, @NonNull ToolbarTitleBinding appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FastScrollWebView webView) {
    this.rootView = rootView;
    this.ilAppBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = ViewIds.ilAppBar;
      View ilAppBar = ViewBindings.findChildViewById(rootView, id);
      if (ilAppBar == null) {
        break missingId;
      }
      ToolbarTitleBinding appBar = ToolbarTitleBinding.bind(ilAppBar);

      // A wrong root type throws ClassCastException here only after the app bar include has been
      // found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.webView;
      // The declared type of the local decides the cast, so a view with this ID that is not a
      // FastScrollWebView fails with ClassCastException rather than the missing-view error.
      FastScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding((CoordinatorLayout) rootView, appBar, coordinatorLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
