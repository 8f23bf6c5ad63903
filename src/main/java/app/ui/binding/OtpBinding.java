/*
 * Binds a layout whose ConstraintLayout root holds two included layouts, an OTP input section and
 * a pin pad, each exposed as its own nested binding. inflate creates the root without attaching
 * it, adds it to parent if asked, and calls bind. bind finds each include by ID and passes it to
 * OtpInputBinding.bind or PinPadBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OtpInputBinding otpInfo;

  @NonNull
  public final PinPadBinding pinPad;

  private OtpBinding(@NonNull ConstraintLayout rootView, @NonNull OtpInputBinding otpInfo,
      @NonNull PinPadBinding pinPad) {
    this.rootView = rootView;
    this.otpInfo = otpInfo;
    this.pinPad = pinPad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // The input include is found and bound before the pin pad is searched, so if it is absent the
    // error names lOtpInfo even when lPinPad is missing too.
    missingId: {
      id = ViewIds.lOtpInfo;
      View lOtpInfo = ViewBindings.findChildViewById(rootView, id);
      if (lOtpInfo == null) {
        break missingId;
      }
      OtpInputBinding otpInfo = OtpInputBinding.bind(lOtpInfo);

      id = ViewIds.lPinPad;
      View lPinPad = ViewBindings.findChildViewById(rootView, id);
      if (lPinPad == null) {
        break missingId;
      }
      PinPadBinding pinPad = PinPadBinding.bind(lPinPad);

      return new OtpBinding((ConstraintLayout) rootView, otpInfo, pinPad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With attachToParent set to true, parent must not be null, since addView is called on it
   * directly.
   */
  @NonNull
  public static OtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.d_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
