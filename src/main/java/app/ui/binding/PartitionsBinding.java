/*
 * Binds a partition list screen: a SwipeRefreshLayout root wrapping one RecyclerView. bind looks
 * up that single child and throws with its resource name if it is absent. The root is exposed
 * twice, through getRoot and through the refreshLayout field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartitionsBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView rvPartitions;

    /**
     * Same object as rootView, not a separate child view.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    private PartitionsBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull RecyclerView rvPartitions, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.rvPartitions = rvPartitions;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static PartitionsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            id = ViewIds.rvPartitions;
            RecyclerView rvPartitions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvPartitions == null) {
                break missingId;
            }

            // The root is taken by cast because the child lookup searches only beneath it. A root
            // of another type fails here with ClassCastException, after rvPartitions has already
            // been found.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            return new PartitionsBinding((SwipeRefreshLayout) rootView, rvPartitions,
                    refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
