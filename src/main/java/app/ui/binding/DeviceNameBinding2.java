/*
 * Binds a device-naming screen whose root is a NestedScrollView. The root holds a title, a
 * subtitle, a name input with its wrapping layout, a share checkbox, a next button, a progress
 * indicator and an error text. bind resolves these eight children beneath the root in a fixed
 * order and constructs the binding only once all of them are found. The first missing child aborts
 * with an exception that names it. The root is exposed twice, through getRoot and through the
 * public scrollContent field, and both are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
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

public final class DeviceNameBinding2 implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton btNext;

    @NonNull
    public final CheckBox cbShare;

    @NonNull
    public final TextInputEditText etDeviceName;

    @NonNull
    public final TextInputLayout ilDeviceName;

    /**
     * Same object as rootView, not a separate child view; it gives callers a named field for the
     * scroll container.
     */
    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which passes a found, non-null view for every
     * argument.
     */
    private DeviceNameBinding2(@NonNull NestedScrollView rootView, @NonNull MaterialButton btNext,
            @NonNull CheckBox cbShare, @NonNull TextInputEditText etDeviceName,
            @NonNull TextInputLayout ilDeviceName, @NonNull NestedScrollView scrollContent,
            @NonNull CircularProgressIndicator progress, @NonNull TextView tvError,
            @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btNext = btNext;
        this.cbShare = cbShare;
        this.etDeviceName = etDeviceName;
        this.ilDeviceName = ilDeviceName;
        this.scrollContent = scrollContent;
        this.progress = progress;
        this.tvError = tvError;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DeviceNameBinding2 bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            // Lookup order decides which ID the exception reports: if both btNext and tvTitle are
            // absent, the message names btNext because its check runs first.
            id = ViewIds.btNext;
            MaterialButton btNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btNext == null) {
                break missingId;
            }

            id = ViewIds.cbShare;
            CheckBox cbShare = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbShare == null) {
                break missingId;
            }

            id = ViewIds.etDeviceName;
            TextInputEditText etDeviceName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etDeviceName == null) {
                break missingId;
            }

            id = ViewIds.ilDeviceName;
            TextInputLayout ilDeviceName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (ilDeviceName == null) {
                break missingId;
            }

            // findChildViewById only searches beneath the given view, so the root is taken by cast
            // instead. A root that is not a NestedScrollView fails here with ClassCastException
            // rather than with the missing-view exception.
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

            id = ViewIds.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = ViewIds.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DeviceNameBinding2((NestedScrollView) rootView, btNext, cbShare,
                    etDeviceName, ilDeviceName, scrollContent, progress, tvError, tvSubtitle,
                    tvTitle);
        }
        // Reached only by a break. getResourceName turns the numeric id into a resource name of
        // the form package:id/name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
