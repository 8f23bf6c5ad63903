/*
 * Adapts the sign-up layout to SignUpView.SignUpViews. The constructor caches every input, layout,
 * button and text view from SignUpBinding, then creates a SignUpView with itself and the view
 * model's presenter. SignUpView reads views through the getters and calls showLoading and finish
 * back. finish routes through NkSignUpViewModel, while the go-to-sign-in link navigates directly
 * through the fragment's navigator, which is why the fragment is kept.
 */
package com.zenrevan.androidclient.credential.register;

import app.ui.binding.SignUpBinding;
import app.navigation.NavigateTo;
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
import com.evvitia.filesystems.user.signup.SignUpView;

public final class SignUpViewBinder implements SignUpView.SignUpViews {

    /**
     * Kept only for the sign-in link, which needs the fragment's navigator rather than the view
     * model.
     */
    private final NoklFragment fragment;
    private final SignUpBinding viewBinding;
    private final NkSignUpViewModel viewModel;
    private final EditText emailField;
    /**
     * This is the same view as emailField. getFirstField and getEtEmail return one field under two
     * names.
     */
    private final EditText emailInput;
    private final TextInputLayout emailLayout;
    private final EditText userNameField;
    /**
     * This is the same view as userNameField, exposed through both getEtUserName and
     * getLastField.
     */
    private final EditText userNameInput;
    private final TextInputLayout userNameLayout;
    private final EditText passwordField;
    private final EditText repeatPasswordField;
    private final Button signUpButton;
    private final TextView errorView;
    private final View rootView;
    private final LifecycleOwner lifecycleOwner;
    private final SignUpView signUpView;
    private final TextInputLayout repeatPasswordLayout;
    private final TextInputLayout passwordLayout;

    public SignUpViewBinder(
            NoklFragment fragment,
            SignUpBinding viewBinding,
            NkSignUpViewModel viewModel) {
        super();
        this.fragment = fragment;
        this.viewBinding = viewBinding;
        this.viewModel = viewModel;
        TextInputEditText textInputEditText = this.viewBinding.email;
        this.emailField = textInputEditText;
        TextInputLayout ilEmail = this.viewBinding.emailLayout;
        this.emailLayout = ilEmail;
        TextInputEditText textInputEditText2 = this.viewBinding.userName;
        this.userNameField = textInputEditText2;
        TextInputLayout ilUserName = this.viewBinding.userNameLayout;
        this.userNameLayout = ilUserName;
        TextInputEditText textInputEditText3 = this.viewBinding.password;
        this.passwordField = textInputEditText3;
        TextInputLayout ilPassword = this.viewBinding.passwordLayout;
        this.passwordLayout = ilPassword;
        TextInputEditText textInputEditText4 = this.viewBinding.repeatPassword;
        this.repeatPasswordField = textInputEditText4;
        TextInputLayout ilRepeatPassword = this.viewBinding.repeatPasswordLayout;
        this.repeatPasswordLayout = ilRepeatPassword;
        MaterialButton materialButton = this.viewBinding.signUp;
        this.signUpButton = materialButton;
        TextView tvError = this.viewBinding.errorText;
        this.errorView = tvError;
        NestedScrollView root = this.viewBinding.getRoot();
        this.rootView = root;
        // Both aliases must be assigned after emailField and userNameField because getEtEmail and
        // getLastField return those fields; assigned any earlier, they would be null.
        this.emailInput = getEtEmail();
        this.userNameInput = getLastField();
        // getViewLifecycleOwner throws while the fragment has no view, so the binder must be built
        // only after the view exists, and a recreated view needs a new binder.
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        this.lifecycleOwner = viewLifecycleOwner;
        // Created last so every getter already returns its view when SignUpView receives this
        // binder.
        this.signUpView = new SignUpView(this, viewModel.getSignUpPresenter());
        // The click handler is static and takes the binder explicitly; the lambda passes this.
        this.viewBinding.goToSignIn.setOnClickListener(it -> onGoToSignInClick(this, it));
    }

    private static final void onGoToSignInClick(SignUpViewBinder binder, View it) {
        NoklFragment navigator = binder.fragment;
        // Wraps the toLogin directions in NavigateTo and sends them through the fragment's
        // navigator, not through the view model's NavigationChannel.
        navigator.getNavigator().navigate(new NavigateTo(SignUpNavigation.destinations.toLogin()));
    }


    @Override
    public EditText getEtPassword() {
        return this.passwordField;
    }

    @Override
    public TextInputLayout getPasswordLayout() {
        return this.passwordLayout;
    }

    @Override
    public void showLoading(boolean isBusy) {
        // When busy, the button text is cleared and progress is shown before returning; when idle,
        // the create_account label is restored and progress is hidden.
        if (isBusy) {
            this.viewBinding.signUp.setText("");
            this.viewBinding.progress.show();
            return;
        }
        this.viewBinding.signUp.setText(StringIds.create_account);
        this.viewBinding.progress.hide();
    }

    @Override
    public Button getSignUpButton() {
        return this.signUpButton;
    }

    /**
     * Returns the user-name field, the same view that getEtUserName returns.
     */
    @Override
    public EditText getLastField() {
        return this.userNameField;
    }

    /**
     * Returns the email field through its alias, the same view that getEtEmail returns.
     */
    @Override
    public EditText getFirstField() {
        return this.emailInput;
    }

    @Override
    public EditText getEtConfirmPassword() {
        return this.repeatPasswordField;
    }

    @Override
    public EditText getEtEmail() {
        return this.emailField;
    }

    @Override
    public TextInputLayout getIlEmail() {
        return this.emailLayout;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this.lifecycleOwner;
    }

    @Override
    public TextView getTvError() {
        return this.errorView;
    }

    @Override
    public TextInputLayout getUserNameLayout() {
        return this.userNameLayout;
    }

    @Override
    public EditText getEtUserName() {
        return this.userNameInput;
    }

    @Override
    public TextInputLayout getConfirmPasswordLayout() {
        return this.repeatPasswordLayout;
    }

    /**
     * Completing sign-up navigates through the view model with the create_account title.
     */
    @Override
    public void finish() {
        this.viewModel.navigateToCreateAccount();
    }
}
