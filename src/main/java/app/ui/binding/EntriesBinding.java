/*
 * Binds a list screen made of a LinearLayout root and one RecyclerView of entries. bind finds the
 * RecyclerView beneath the root and throws, naming its ID, if it is absent; otherwise it wraps
 * both views. getRoot returns the root as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EntriesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvEntries;

    private EntriesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEntries) {
        this.rootView = rootView;
        this.rvEntries = rvEntries;
    }

    @NonNull
    public static EntriesBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            id = ViewIds.rvEntries;
            RecyclerView rvEntries = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvEntries == null) {
                break missingId;
            }

            // The cast requires the root itself to be a LinearLayout. Any other root type throws
            // ClassCastException here, after the child check has already passed.
            return new EntriesBinding((LinearLayout) rootView, rvEntries);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
