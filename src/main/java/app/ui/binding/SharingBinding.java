/*
 * Binds a sharing screen rooted at a FrameLayout. Its descendants include a SwipeRefreshLayout,
 * three RecyclerViews each with a heading TextView, and an included status bar bound through
 * SharingStatusBinding. bind resolves the include first and hands it to the nested binding, then
 * checks the remaining seven views in order. Any absent view aborts with an exception naming its
 * ID. The root appears both as getRoot and as the public rootLayout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SharingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Looked up under the ID ilFileSharing, not under a name matching this field.
     */
    @NonNull
    public final SharingStatusBinding fileSharingBar;

    /**
     * Same object as rootView; unlike the other fields, it is not looked up.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final RecyclerView rvBookmarks;

    @NonNull
    public final RecyclerView rvGoodSyncDevices;

    @NonNull
    public final RecyclerView rvNoklDevices;

    /**
     * Unlike in the folder and partition bindings, this SwipeRefreshLayout is a descendant found
     * by ID, not the root.
     */
    @NonNull
    public final SwipeRefreshLayout srlRefresh;

    @NonNull
    public final TextView tvBookmarks;

    @NonNull
    public final TextView tvGoodSyncDevices;

    @NonNull
    public final TextView tvNoklDevices;

    private SharingBinding(@NonNull FrameLayout rootView,
            @NonNull SharingStatusBinding fileSharingBar, @NonNull FrameLayout rootLayout,
            @NonNull RecyclerView rvBookmarks, @NonNull RecyclerView rvGoodSyncDevices,
            @NonNull RecyclerView rvNoklDevices, @NonNull SwipeRefreshLayout srlRefresh,
            @NonNull TextView tvBookmarks, @NonNull TextView tvGoodSyncDevices,
            @NonNull TextView tvNoklDevices) {
        this.rootView = rootView;
        this.fileSharingBar = fileSharingBar;
        this.rootLayout = rootLayout;
        this.rvBookmarks = rvBookmarks;
        this.rvGoodSyncDevices = rvGoodSyncDevices;
        this.rvNoklDevices = rvNoklDevices;
        this.srlRefresh = srlRefresh;
        this.tvBookmarks = tvBookmarks;
        this.tvGoodSyncDevices = tvGoodSyncDevices;
        this.tvNoklDevices = tvNoklDevices;
    }

    @NonNull
    public static SharingBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            // The include is checked first, so its absence is reported before any other missing
            // view, and the nested bind runs before the rest are examined.
            id = ViewIds.ilFileSharing;
            View ilFileSharing = ViewBindings.findChildViewById(rootView, id);
            if (ilFileSharing == null) {
                break missingId;
            }
            // Nothing here catches an exception from the nested bind, so a failure inside the
            // included layout leaves this method before the RecyclerViews are checked.
            SharingStatusBinding fileSharingBar = SharingStatusBinding.bind(ilFileSharing);

            // The root is taken by cast because findChildViewById searches only beneath it. A root
            // that is not a FrameLayout throws ClassCastException here.
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = ViewIds.rvBookmarks;
            RecyclerView rvBookmarks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvBookmarks == null) {
                break missingId;
            }

            id = ViewIds.rvGoodSyncDevices;
            RecyclerView rvGoodSyncDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvGoodSyncDevices == null) {
                break missingId;
            }

            id = ViewIds.rvNoklDevices;
            RecyclerView rvNoklDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvNoklDevices == null) {
                break missingId;
            }

            id = ViewIds.srlRefresh;
            SwipeRefreshLayout srlRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (srlRefresh == null) {
                break missingId;
            }

            id = ViewIds.tvBookmarks;
            TextView tvBookmarks = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBookmarks == null) {
                break missingId;
            }

            id = ViewIds.tvGoodSyncDevices;
            TextView tvGoodSyncDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGoodSyncDevices == null) {
                break missingId;
            }

            id = ViewIds.tvNoklDevices;
            TextView tvNoklDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoklDevices == null) {
                break missingId;
            }

            return new SharingBinding((FrameLayout) rootView, fileSharingBar, rootLayout,
                    rvBookmarks, rvGoodSyncDevices, rvNoklDevices, srlRefresh, tvBookmarks,
                    tvGoodSyncDevices, tvNoklDevices);
        }
        // Reached only by a break. id names the failed lookup, for example srlRefresh when every
        // view before it was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
