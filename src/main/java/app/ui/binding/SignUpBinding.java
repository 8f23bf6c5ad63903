/*
 * Binds the sign-up screen: a NestedScrollView root with username, email, password and
 * repeat-password fields and their input layouts, two buttons, a progress indicator and an error
 * label. Callers inflate the layout themselves and pass its root to bind, which resolves the
 * children by id in a fixed order. The first missing id ends the lookups and is reported in a
 * NullPointerException. All fields are final and set once, so a binding stays tied to the one view
 * tree it was built from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.resources3.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignUpBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Typed as a plain Button, while signUp is a MaterialButton; bind casts each lookup to these
   * declared types.
   */
  public final Button goToSignIn;

  public final MaterialButton signUp;

  public final TextInputEditText email;

  public final TextInputEditText password;

  public final TextInputEditText repeatPassword;

  public final TextInputEditText userName;

  public final TextInputLayout emailLayout;

  public final TextInputLayout passwordLayout;

  public final TextInputLayout repeatPasswordLayout;

  public final TextInputLayout userNameLayout;

  public final NestedScrollView scrollView;

  public final CircularProgressIndicator progress;

  public final TextView errorText;

  /**
   * Private: instances come only from bind, which passes only non-null views.
   */
  private SignUpBinding(NestedScrollView rootView, Button goToSignIn,
      MaterialButton signUp, TextInputEditText email,
      TextInputEditText password, TextInputEditText repeatPassword,
      TextInputEditText userName, TextInputLayout emailLayout,
      TextInputLayout passwordLayout, TextInputLayout repeatPasswordLayout,
      TextInputLayout userNameLayout, NestedScrollView scrollView,
      CircularProgressIndicator progress, TextView errorText) {
    this.rootView = rootView;
    this.goToSignIn = goToSignIn;
    this.signUp = signUp;
    this.email = email;
    this.password = password;
    this.repeatPassword = repeatPassword;
    this.userName = userName;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.repeatPasswordLayout = repeatPasswordLayout;
    this.userNameLayout = userNameLayout;
    this.scrollView = scrollView;
    this.progress = progress;
    this.errorText = errorText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Each lookup casts to the field's type, so a view that exists under the right id but has
   * another class throws ClassCastException rather than the missing-view error.
   */
  public static SignUpBinding bind(View rootView) {
    int id;
    missingId: {
      // id is overwritten before every lookup so that, after a break, it still holds the id whose
      // lookup returned null.
      id = ViewIds.btGoToSignIn;
      Button goToSignIn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (goToSignIn == null) {
        break missingId;
      }

      id = ViewIds.btSignUp;
      MaterialButton signUp = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = ViewIds.etEmail;
      TextInputEditText email = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = ViewIds.etPassword;
      TextInputEditText password = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = ViewIds.etRepeatPassword;
      TextInputEditText repeatPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (repeatPassword == null) {
        break missingId;
      }

      id = ViewIds.etUserName;
      TextInputEditText userName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = ViewIds.ilEmail;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ViewIds.ilPassword;
      TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = ViewIds.ilRepeatPassword;
      TextInputLayout repeatPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordLayout == null) {
        break missingId;
      }

      id = ViewIds.ilUserName;
      TextInputLayout userNameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      // This is not a lookup: the scroll view is the root itself, so scrollView and getRoot()
      // return the same object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // The cast and the lookups after it still run on the root, so these views must sit inside
      // the scroll view's tree.
      id = ViewIds.progress;
      CircularProgressIndicator progress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.tvError;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the root and once as scrollView.
      return new SignUpBinding((NestedScrollView) rootView, goToSignIn, signUp, email, password,
          repeatPassword, userName, emailLayout, passwordLayout, repeatPasswordLayout,
          userNameLayout, scrollView, progress, errorText);
    }
    // getResourceName turns the numeric id into its resource name for the message, and it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
