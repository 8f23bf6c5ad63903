/*
 * Binds a welcome screen rooted at a ConstraintLayout, with a logo image and sign-in, sign-up and
 * skip buttons. bind checks the four children in order and constructs the binding only when all
 * are present. Otherwise it throws an exception carrying the resource name of the first absent
 * one. getRoot returns the root that was passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WelcomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btSignIn;

    @NonNull
    public final Button btSignUp;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final Button skipButton;

    /**
     * Private; bind is the only shown route to an instance, so each public field holds a view that
     * was found and is non-null.
     */
    private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSignIn,
            @NonNull Button btSignUp, @NonNull ImageView logoImage, @NonNull Button skipButton) {
        this.rootView = rootView;
        this.btSignIn = btSignIn;
        this.btSignUp = btSignUp;
        this.logoImage = logoImage;
        this.skipButton = skipButton;
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            id = ViewIds.btSignIn;
            Button btSignIn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btSignIn == null) {
                break missingId;
            }

            id = ViewIds.btSignUp;
            Button btSignUp = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btSignUp == null) {
                break missingId;
            }

            id = ViewIds.logoImage;
            // logoImage must be an ImageView; a view with this ID but another class throws
            // ClassCastException, not the missing-view exception.
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ViewIds.skipButton;
            Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout is detected only
            // after all four children are found.
            return new WelcomeBinding((ConstraintLayout) rootView, btSignIn, btSignUp, logoImage,
                    skipButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
