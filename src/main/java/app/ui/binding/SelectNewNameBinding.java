/*
 * Binds a layout with a LinearLayout root that holds a name input field inside its input layout,
 * and a progress row with an indicator and a text. inflate creates the root, adds it to a parent
 * if asked, and calls bind. bind looks up the five children by ID in order and builds the instance
 * only if every one is found, so all public fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SelectNewNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameLayout;

  /**
   * The three progress fields come from llProgress, piProgress and tvProgress, the same IDs
   * CredentialsBinding uses. Each lookup is made against its own root, so each layout gets its own
   * views.
   */
  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView progressText;

  private SelectNewNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameLayout,
      @NonNull LinearLayout progressLayout,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.nameEditText = nameEditText;
    this.nameLayout = nameLayout;
    this.progressLayout = progressLayout;
    this.progressIndicator = progressIndicator;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectNewNameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Each ID is written to id just before its search, so after the break id names the first
    // absent view. With etName and tvProgress both missing, the message names etName.
    missingId: {
      id = ViewIds.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = ViewIds.ilName;
      TextInputLayout ilName = ViewBindings.findChildViewById(rootView, id);
      if (ilName == null) {
        break missingId;
      }

      id = ViewIds.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = ViewIds.piProgress;
      CircularProgressIndicator piProgress = ViewBindings.findChildViewById(rootView, id);
      if (piProgress == null) {
        break missingId;
      }

      id = ViewIds.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // This cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // here, after every lookup has succeeded.
      return new SelectNewNameBinding((LinearLayout) rootView, etName, ilName, llProgress,
          piProgress, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectNewNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectNewNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.d_select_new_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
