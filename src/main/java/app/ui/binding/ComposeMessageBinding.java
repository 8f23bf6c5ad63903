/*
 * Holds typed references to a message composer layout: a ConstraintLayout root with two EditText
 * fields, one for the subject and one for the message. The static bind looks up both fields under
 * a given root view. It either returns a fully populated instance or throws, so callers never get
 * a partial binding. getRoot hands back the same root that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText messageEdit;

    @NonNull
    public final EditText subjectEdit;

    private ComposeMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText messageEdit, @NonNull EditText subjectEdit) {
        this.rootView = rootView;
        this.messageEdit = messageEdit;
        this.subjectEdit = subjectEdit;
    }

    @NonNull
    public static ComposeMessageBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        // The labeled block gives every lookup one shared exit: id always holds the ID tried most
        // recently, so after a break it names exactly the view that was absent.
        missingId: {
            id = ViewIds.messageEdit;
            EditText messageEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (messageEdit == null) {
                break missingId;
            }

            id = ViewIds.subjectEdit;
            EditText subjectEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (subjectEdit == null) {
                break missingId;
            }

            return new ComposeMessageBinding((ConstraintLayout) rootView, messageEdit, subjectEdit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
