/*
 * Binds the views of an error screen whose root is a CoordinatorLayout: a retry button, an image,
 * a content container and an error text. Only bind is offered, so the caller must inflate the
 * layout itself and hand over its root. bind checks the four children in a fixed order and throws
 * a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ErrorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button retryButton;

  /**
   * This is the same object as the root, exposed under a public name; getRoot returns it as well.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ConstraintLayout mainContentView;

  @NonNull
  public final TextView errorText;

  private ErrorBinding(@NonNull CoordinatorLayout rootView, @NonNull Button retryButton,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView appLogo,
      @NonNull ConstraintLayout mainContentView, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.coordinatorLayout = coordinatorLayout;
    this.appLogo = appLogo;
    this.mainContentView = mainContentView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = ViewIds.btRetry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      // This cast runs only after the retry button has been found. If the root has the wrong type
      // and the button is also absent, the missing button is reported; if the button is present,
      // ClassCastException is thrown here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.ivAppLogo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = ViewIds.mainContentView;
      ConstraintLayout mainContentView = ViewBindings.findChildViewById(rootView, id);
      if (mainContentView == null) {
        break missingId;
      }

      // tvError is the last lookup, so it is named only when every other required view is present.
      id = ViewIds.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new ErrorBinding((CoordinatorLayout) rootView, btRetry, coordinatorLayout, ivAppLogo,
          mainContentView, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
