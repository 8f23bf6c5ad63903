/*
 * Adapts the login layout to the SignInView.ViewHolder contract. The constructor caches each view
 * from LoginBinding, then builds a SignInView with itself and the view model's presenter.
 * SignInView reads the views through the getters and calls setBusy, handleAuth and navigateAway
 * back, and those calls forward to NkSignInViewModel navigation. The sign-up button is wired here
 * directly to the view model.
 */
package com.zenrevan.androidclient.credential.login;

import app.ui.binding.LoginBinding;
import app.resources3.StringIds;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrevan.androidclient.base.fragments.NoklFragment;
import com.evvitia.filesystems.user.auth.AuthRequest;
import com.evvitia.filesystems.user.signin.SignInView;

public final class SignInViewBinder implements SignInView.ViewHolder {

    private final LoginBinding viewBinding;
    private final NkSignInViewModel viewModel;
    private final EditText loginOrEmailInput;
    private final EditText passwordInput;
    private final TextInputLayout passwordLayout;
    private final Button signInButton;
    private final TextInputLayout emailLayout;
    private final TextView errorText;
    private final View rootView;
    private final EditText emailInput;
    private final Button goToSignUpButton;
    private final LifecycleOwner lifecycleOwner;
    private final SignInView signInView;

    public SignInViewBinder(
            NoklFragment fragment,
            LoginBinding viewBinding,
            NkSignInViewModel viewModel) {
        super();
        this.viewBinding = viewBinding;
        this.viewModel = viewModel;
        MaterialButton signInButton = this.viewBinding.btSignIn;
        this.signInButton = signInButton;
        TextInputEditText loginOrEmailField = this.viewBinding.etLoginOrEmail;
        this.loginOrEmailInput = loginOrEmailField;
        TextInputLayout loginOrEmailLayout = this.viewBinding.ilLoginOrEmail;
        this.emailLayout = loginOrEmailLayout;
        TextInputEditText passwordField = this.viewBinding.etPassword;
        this.passwordInput = passwordField;
        TextInputLayout passwordLayout2 = this.viewBinding.ilPassword;
        this.passwordLayout = passwordLayout2;
        TextView errorText = this.viewBinding.tvError;
        this.errorText = errorText;
        NestedScrollView root = this.viewBinding.getRoot();
        this.rootView = root;
        // This must follow the loginOrEmailInput assignment because getEmailInput returns that
        // field; as a result getIdInput and getEmailInput both yield the etLoginOrEmail view.
        this.emailInput = getEmailInput();
        MaterialButton goToSignUpButton = this.viewBinding.btGoToSignUp;
        this.goToSignUpButton = goToSignUpButton;
        // getViewLifecycleOwner throws while the fragment has no view, so the binder can only be
        // built between view creation and view destruction.
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        this.lifecycleOwner = viewLifecycleOwner;
        // Created last, after every field is set, so any getter SignInView calls already returns
        // its view.
        this.signInView = new SignInView(this, viewModel.getSignInPresenter());
        this.goToSignUpButton.setOnClickListener(it -> onGoToSignUpClick(this, it));
    }

    /**
     * Static target of the click lambda; it ignores the view argument and only asks the view model
     * to open registration.
     */
    private static final void onGoToSignUpClick(SignInViewBinder binder, View it) {
        binder.viewModel.navigateToRegister();
    }


    @Override
    public EditText getPasswordInput() {
        return this.passwordInput;
    }

    @Override
    public TextInputLayout getPasswordLayout() {
        return this.passwordLayout;
    }

    @Override
    public void setBusy(boolean isBusy) {
        // While busy, the button text is cleared so only the progress indicator shows; the early
        // return skips restoring the sign_in label.
        if (isBusy) {
            this.viewBinding.btSignIn.setText("");
            this.viewBinding.progress.show();
            return;
        }
        this.viewBinding.btSignIn.setText(StringIds.sign_in);
        this.viewBinding.progress.hide();
    }

    @Override
    public EditText getIdInput() {
        return this.emailInput;
    }

    @Override
    public Button getSignInButton() {
        return this.signInButton;
    }

    @Override
    public TextInputLayout getEmailLayout() {
        return this.emailLayout;
    }

    @Override
    public void handleAuth(AuthRequest authRequest) {
        // Hands the request to the view model, which wraps it as a reference and navigates with
        // it.
        this.viewModel.navigateWithAuthRequest(authRequest);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this.lifecycleOwner;
    }

    @Override
    public TextView getTvError() {
        return this.errorText;
    }

    @Override
    public void navigateAway() {
        // Navigates through the view model, using the log_in string as the title.
        this.viewModel.navigateWithLogInTitle();
    }

    @Override
    public EditText getEmailInput() {
        return this.loginOrEmailInput;
    }
}
