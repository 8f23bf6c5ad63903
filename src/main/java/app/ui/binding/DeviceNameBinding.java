/*
 * Binds the device name layout, whose ConstraintLayout root holds a text input field inside its
 * input layout. inflate creates the layout and passes the root to bind. bind requires both
 * children by ID and throws a NullPointerException naming the first one it cannot find; otherwise
 * it returns an instance whose two public fields are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DeviceNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText deviceNameEditText;

  @NonNull
  public final TextInputLayout deviceNameLayout;

  private DeviceNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText deviceNameEditText, @NonNull TextInputLayout deviceNameLayout) {
    this.rootView = rootView;
    this.deviceNameEditText = deviceNameEditText;
    this.deviceNameLayout = deviceNameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceNameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // The edit text is looked up before its wrapping layout, so if both are absent the error names
    // etDeviceName.
    missingId: {
      id = ViewIds.etDeviceName;
      TextInputEditText deviceNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEditText == null) {
        break missingId;
      }

      id = ViewIds.ilDeviceName;
      TextInputLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException instead of
      // the missing-view error.
      return new DeviceNameBinding((ConstraintLayout) rootView, deviceNameEditText,
          deviceNameLayout);
    }
    // getResourceName turns the numeric ID into its package:id/entry form, so the message names
    // the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.d_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
