/*
 * Binds a retry panel with a ConstraintLayout root, an error TextView and a retry Button. bind
 * finds the button first and the text second, so when both are missing the exception names
 * btRetry. On success the binding holds both views, and getRoot returns the root given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RetryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btRetry;

    @NonNull
    public final TextView tvError;

    private RetryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRetry,
            @NonNull TextView tvError) {
        this.rootView = rootView;
        this.btRetry = btRetry;
        this.tvError = tvError;
    }

    @NonNull
    public static RetryBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            id = ViewIds.btRetry;
            Button btRetry = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btRetry == null) {
                break missingId;
            }

            id = ViewIds.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; otherwise the cast fails with
            // ClassCastException, even though both children were found.
            return new RetryBinding((ConstraintLayout) rootView, btRetry, tvError);
        }
        // id is whichever lookup broke out of the block, turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
