/*
 * Binds an input layout with an EditText, a close button, an error text and a message text in a
 * ConstraintLayout root. bind resolves the four children in order and builds the binding. If a
 * child is missing, it stops there and throws a NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

/**
 * The binding only exposes views. Reading or checking the entered text is left to the caller.
 */
public final class OtpInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvMessage;

  private OtpInputBinding(@NonNull final ConstraintLayout rootView, @NonNull final EditText etOtp,
      @NonNull final ImageButton ibClose, @NonNull final TextView tvError,
      @NonNull final TextView tvMessage) {
    this.rootView = rootView;
    this.etOtp = etOtp;
    this.ibClose = ibClose;
    this.tvError = tvError;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpInputBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The EditText is looked up first, so it is the one named when it and later views are all
      // absent.
      id = ViewIds.etOtp;
      final EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = ViewIds.ibClose;
      final ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = ViewIds.tvError;
      final TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = ViewIds.tvMessage;
      final TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all four
      // lookups have succeeded.
      return new OtpInputBinding((ConstraintLayout) rootView, etOtp, ibClose, tvError, tvMessage);
    }
    // getResourceName gives the package-qualified name of the failed id, and that name goes into
    // the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
