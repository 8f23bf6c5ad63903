/*
 * RecyclerView adapter whose items live in one of two stores: the AsyncListDiffer's current list
 * while useDiffer is set, or the plain items list otherwise. submitList picks the store on each
 * call from the list size and forceSync. getItem, getItemOrNull and getItemCount all read
 * whichever store the flag names. Binding goes through bindItem to AppViewHolder.bind with one
 * payload, and recycling calls releaseResources on the holder.
 */
package app.list;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.filesystems.util.ui.list.AppViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Diffs run off the main thread, and the resulting change events reach this adapter through
     * the AdapterListUpdateCallback built in the constructor.
     */
    private final AsyncListDiffer differ;
    private boolean forceSync;
    /**
     * Selects the live store. It starts true, so the adapter begins in differ mode with an empty
     * list.
     */
    private boolean useDiffer;
    /**
     * The list used in synchronous mode. The adapter owns it and changes it in place.
     */
    private List items;

    public AppListAdapter(DiffUtil.ItemCallback diffCallback) {
        Intrinsics.checkNotNullParameter(diffCallback, "diffCallback");
        AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(this);
        AsyncDifferConfig config = new AsyncDifferConfig.Builder(diffCallback).build();
        AsyncListDiffer differ = new AsyncListDiffer(updateCallback, config);
        this.differ = differ;
        this.useDiffer = true;
        this.items = new ArrayList();
    }

    private final void bindItem(AppViewHolder holder, int position, Object payload) {
        // Uses getItem, which throws for a position outside the live list. getItemOrNull does not
        // throw.
        Object item = getItem(position);
        holder.bind(item, payload);
    }

    public void bindViewHolder(AppViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        bindItem(holder, position, null);
    }

    public void bindViewHolderWithPayloads(AppViewHolder holder, int position, List payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // Only the first payload reaches the holder. An empty payload list yields null, which is
        // the same as a full bind.
        bindItem(holder, position, CollectionsKt.firstOrNull(payloads));
    }

    protected Object getItem(int position) {
        return this.useDiffer ? this.differ.getCurrentList().get(position) : this.items.get(position);
    }

    public final Object getItemOrNull(int position) {
        // Gives null for any position outside the live list, including negative ones.
        return CollectionsKt.getOrNull(this.useDiffer ? this.differ.getCurrentList() : this.items, position);
    }

    @Override
    public int getItemCount() {
        // Must read the same store as getItem, or RecyclerView would ask for positions the other
        // store does not have.
        return (this.useDiffer ? this.differ.getCurrentList() : this.items).size();
    }

    public void unbindViewHolder(AppViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.releaseResources();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((AppViewHolder) holder, position, payloads);
    }

    public final void submitList(List newList, Function0 onFinished) {
        Intrinsics.checkNotNullParameter(newList, "newList");
        boolean wasUsingDiffer = this.useDiffer;
        // Small lists go through the async differ, larger ones replace the items directly.
        boolean shouldUseDiffer = newList.size() < 100 && !this.forceSync;
        this.useDiffer = shouldUseDiffer;
        boolean modeChanged = wasUsingDiffer != shouldUseDiffer;
        if (shouldUseDiffer) {
            if (modeChanged) {
                // When switching back to differ mode, the stale plain list is emptied and the view
                // is refreshed. The differ is then reset to empty, so newList arrives as fresh
                // inserts and is not diffed against older contents.
                this.items.clear();
                notifyDataSetChanged();
                this.differ.submitList(null);
            }

            // Wraps the Kotlin callback for the differ, which runs it once the new list is
            // committed. That can happen after this method has returned.
            Runnable commitCallback = onFinished != null ? () -> onFinished.invoke() : null;

            this.differ.submitList(newList, commitCallback);

        } else {
            if (modeChanged) {
                // When leaving differ mode, the differ's list is dropped so that it does not keep
                // the previous items while the plain list is live.
                this.differ.submitList(null);
            }
            this.items.clear();
            // Copies the elements into the adapter's own list, so later changes to newList do not
            // reach the adapter.
            this.items.addAll(newList);
            notifyDataSetChanged();
            if (onFinished != null) {
                // In this branch the callback runs synchronously, before submitList returns.
                onFinished.invoke();
            }
        }
    }

    /** The form Kotlin callers use without a callback. */
    public final void submitList(List newList) {
        submitList(newList, null);
    }

    /**
     * Bridge for Kotlin default arguments. Mask bit 2 means the caller left out onFinished, so
     * null is used. A non-null marker means a super call, which is rejected.
     */
    public static void submitList$default(AppListAdapter adapter, List newList, Function0 onFinished, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: submitList");
        }
        if ((mask & 2) != 0) {
            onFinished = null;
        }
        adapter.submitList(newList, onFinished);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindViewHolder((AppViewHolder) holder);
    }

    public AppListAdapter(DiffUtil.ItemCallback diffCallback, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 means diffCallback was left out, and an IdentityDiffCallback takes its place.
        this((mask & 1) != 0 ? new IdentityDiffCallback() : diffCallback);
    }

    /** The form Kotlin subclasses call: the default IdentityDiffCallback. */
    public AppListAdapter() {
        this(null, 1, null);
    }
}
