/*
 * Binds a folder-sharing form rooted at a ConstraintLayout. The form has an email input with its
 * TextInputLayout, a read-only checkbox, a message text, an error text and a circular progress
 * bar. It can also build the view tree itself: both inflate overloads inflate
 * LayoutIds.d_share_folder, optionally add the result to a parent, and pass the new root to bind.
 * bind resolves six children in order and throws on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareFolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox cbReadOnly;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final TextInputLayout ilEmail;

    @NonNull
    public final CircularProgressIndicator progressBar;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvMessage;

    private ShareFolderBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbReadOnly,
            @NonNull TextInputEditText etEmail, @NonNull TextInputLayout ilEmail,
            @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvError,
            @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.cbReadOnly = cbReadOnly;
        this.etEmail = etEmail;
        this.ilEmail = ilEmail;
        this.progressBar = progressBar;
        this.tvError = tvError;
        this.tvMessage = tvMessage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent and no attachment; the caller must add the returned root to a
     * hierarchy itself.
     */
    @NonNull
    public static ShareFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static ShareFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false lets the parent supply layout
        // parameters for the root. Attachment is left to the explicit addView below.
        View root = inflater.inflate(LayoutIds.d_share_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so a missing child throws after the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ShareFolderBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            // Lookups run in field order, and the first null result stops the rest. A view of the
            // wrong class throws ClassCastException instead.
            id = ViewIds.cbReadOnly;
            CheckBox cbReadOnly = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbReadOnly == null) {
                break missingId;
            }

            id = ViewIds.etEmail;
            TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = ViewIds.ilEmail;
            TextInputLayout ilEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (ilEmail == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            CircularProgressIndicator progressBar = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = ViewIds.tvMessage;
            TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            return new ShareFolderBinding((ConstraintLayout) rootView, cbReadOnly, etEmail,
                    ilEmail, progressBar, tvError, tvMessage);
        }
        // id holds the last ID tried, which is the missing one. For example, if only tvMessage is
        // absent, the other five checks pass and the message names tvMessage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
