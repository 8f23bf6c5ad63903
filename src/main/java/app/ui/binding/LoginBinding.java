/*
 * Binds a sign-in screen rooted at a NestedScrollView. The screen has login-or-email and password
 * inputs, each paired with its TextInputLayout, sign-in and go-to-sign-up buttons, a circular
 * progress indicator and an error text. bind resolves all eight children in a fixed order and only
 * then constructs the binding, so every public field is set on any instance it returns. getRoot
 * and scrollContent give the same root object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton btGoToSignUp;

    @NonNull
    public final MaterialButton btSignIn;

    /**
     * The edit texts and their TextInputLayout wrappers are distinct views under distinct IDs, and
     * each one is looked up and checked on its own.
     */
    @NonNull
    public final TextInputEditText etLoginOrEmail;

    @NonNull
    public final TextInputEditText etPassword;

    @NonNull
    public final TextInputLayout ilLoginOrEmail;

    @NonNull
    public final TextInputLayout ilPassword;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final TextView tvError;

    private LoginBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btGoToSignUp,
            @NonNull MaterialButton btSignIn, @NonNull TextInputEditText etLoginOrEmail,
            @NonNull TextInputEditText etPassword, @NonNull TextInputLayout ilLoginOrEmail,
            @NonNull TextInputLayout ilPassword, @NonNull NestedScrollView scrollContent,
            @NonNull CircularProgressIndicator progress, @NonNull TextView tvError) {
        this.rootView = rootView;
        this.btGoToSignUp = btGoToSignUp;
        this.btSignIn = btSignIn;
        this.etLoginOrEmail = etLoginOrEmail;
        this.etPassword = etPassword;
        this.ilLoginOrEmail = ilLoginOrEmail;
        this.ilPassword = ilPassword;
        this.scrollContent = scrollContent;
        this.progress = progress;
        this.tvError = tvError;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            id = ViewIds.btGoToSignUp;
            // Each found view is cast to its declared type. A view with the right ID but a
            // different class throws ClassCastException rather than the missing-view exception.
            MaterialButton btGoToSignUp = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btGoToSignUp == null) {
                break missingId;
            }

            id = ViewIds.btSignIn;
            MaterialButton btSignIn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btSignIn == null) {
                break missingId;
            }

            id = ViewIds.etLoginOrEmail;
            TextInputEditText etLoginOrEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etLoginOrEmail == null) {
                break missingId;
            }

            id = ViewIds.etPassword;
            TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = ViewIds.ilLoginOrEmail;
            TextInputLayout ilLoginOrEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (ilLoginOrEmail == null) {
                break missingId;
            }

            id = ViewIds.ilPassword;
            TextInputLayout ilPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (ilPassword == null) {
                break missingId;
            }

            // findChildViewById searches only beneath rootView, so the root itself is aliased by
            // cast. This step cannot break, which leaves id at the value of ilPassword.
            NestedScrollView scrollContent = (NestedScrollView) rootView;

            id = ViewIds.progress;
            CircularProgressIndicator progress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            return new LoginBinding((NestedScrollView) rootView, btGoToSignUp, btSignIn,
                    etLoginOrEmail, etPassword, ilLoginOrEmail, ilPassword, scrollContent, progress,
                    tvError);
        }
        // Reached only through a break, with id naming the failed lookup; getResourceName yields
        // the form package:id/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
