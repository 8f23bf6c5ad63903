/*
 * Binds a folder listing screen rooted at a SwipeRefreshLayout. It holds a RecyclerView of items,
 * a linear progress bar, an empty-folder text, an error panel with a retry button and message, and
 * a bottom container. Three children are included sub-layouts: each is located as a plain View and
 * then handed to its own binding class, so the result nests PlayerBarBinding, DownloadItemBinding
 * and FilterSortBarBinding objects. bind checks views in order and stops at the first absent one.
 * The root is exposed through both getRoot and refreshLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resources3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FolderListBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final Button btRetry;

    /**
     * This field, fileTaskBar and prefsBar are nested bindings looked up under the IDs ilAudioBar,
     * ilFileTaskBar and lPrefsBar. Searching the view IDs for these field names will not find
     * them.
     */
    @NonNull
    public final PlayerBarBinding audioBar;

    @NonNull
    public final DownloadItemBinding fileTaskBar;

    @NonNull
    public final LinearLayout lError;

    @NonNull
    public final FilterSortBarBinding prefsBar;

    @NonNull
    public final LinearLayout llBottomBars;

    @NonNull
    public final LinearProgressIndicator pbProgress;

    @NonNull
    public final RecyclerView rvItems;

    /**
     * Same object as rootView; it is reached by cast, not by lookup.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvFolderEmpty;

    private FolderListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button btRetry,
            @NonNull PlayerBarBinding audioBar, @NonNull DownloadItemBinding fileTaskBar,
            @NonNull LinearLayout lError, @NonNull FilterSortBarBinding prefsBar,
            @NonNull LinearLayout llBottomBars, @NonNull LinearProgressIndicator pbProgress,
            @NonNull RecyclerView rvItems, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView tvError, @NonNull TextView tvFolderEmpty) {
        this.rootView = rootView;
        this.btRetry = btRetry;
        this.audioBar = audioBar;
        this.fileTaskBar = fileTaskBar;
        this.lError = lError;
        this.prefsBar = prefsBar;
        this.llBottomBars = llBottomBars;
        this.pbProgress = pbProgress;
        this.rvItems = rvItems;
        this.refreshLayout = refreshLayout;
        this.tvError = tvError;
        this.tvFolderEmpty = tvFolderEmpty;
    }

    @NonNull
    public static FolderListBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to report its ID.
        int id;
        missingId: {
            id = ViewIds.btRetry;
            Button btRetry = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btRetry == null) {
                break missingId;
            }

            // An included layout is fetched untyped and passed whole to its binding class. The
            // null check here covers only the include's own ID.
            id = ViewIds.ilAudioBar;
            View ilAudioBar = ViewBindings.findChildViewById(rootView, id);
            if (ilAudioBar == null) {
                break missingId;
            }
            // No try block surrounds the nested bind, so anything it throws leaves this method
            // directly and none of the later views are examined.
            PlayerBarBinding audioBar = PlayerBarBinding.bind(ilAudioBar);

            id = ViewIds.ilFileTaskBar;
            View ilFileTaskBar = ViewBindings.findChildViewById(rootView, id);
            if (ilFileTaskBar == null) {
                break missingId;
            }
            DownloadItemBinding fileTaskBar = DownloadItemBinding.bind(ilFileTaskBar);

            id = ViewIds.lError;
            LinearLayout lError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lError == null) {
                break missingId;
            }

            id = ViewIds.lPrefsBar;
            View lPrefsBar = ViewBindings.findChildViewById(rootView, id);
            if (lPrefsBar == null) {
                break missingId;
            }
            FilterSortBarBinding prefsBar = FilterSortBarBinding.bind(lPrefsBar);

            id = ViewIds.llBottomBars;
            LinearLayout llBottomBars = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llBottomBars == null) {
                break missingId;
            }

            id = ViewIds.pbProgress;
            LinearProgressIndicator pbProgress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = ViewIds.rvItems;
            RecyclerView rvItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            // This cast cannot break out of the block, so id still holds the ID of rvItems here. A
            // root that is not a SwipeRefreshLayout throws ClassCastException instead.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            id = ViewIds.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = ViewIds.tvFolderEmpty;
            TextView tvFolderEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFolderEmpty == null) {
                break missingId;
            }

            return new FolderListBinding((SwipeRefreshLayout) rootView, btRetry, audioBar,
                    fileTaskBar, lError, prefsBar, llBottomBars, pbProgress, rvItems, refreshLayout,
                    tvError, tvFolderEmpty);
        }
        // If only tvFolderEmpty is absent, every earlier check passes and the exception carries
        // the resource name of tvFolderEmpty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
