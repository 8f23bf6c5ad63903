/*
 * Binds a layout whose LinearLayout root holds a single version text view. With only one required
 * child, bind checks it directly instead of using a labelled block, and throws a
 * NullPointerException with the resource name of the ID when the view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class VersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionText;

  private VersionBinding(@NonNull LinearLayout rootView, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionBinding bind(@NonNull View rootView) {
    int id = ViewIds.version;
    TextView versionText = ViewBindings.findChildViewById(rootView, id);
    if (versionText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs after the lookup, so a root that is not a LinearLayout but does contain the
    // text view throws ClassCastException here.
    return new VersionBinding((LinearLayout) rootView, versionText);
  }
}
