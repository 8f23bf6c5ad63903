/*
 * Shows a list of partitions, one row per Partition, each with its name and a folder placeholder
 * icon. A row click goes to the presenter's onEntryClick with that row's partition. Icons go
 * through the presenter's image loader into a target tied to the fragment. The fragment and
 * presenter are fixed at construction and shared by every view holder.
 */
package com.zenrevan.androidclient.main.partitions;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.ui.binding.EntryItemMenuBinding;

import com.evvitia.filesystems.util.ui.UiExtensionsKt;
import com.evvitia.filesystems.util.ui.list.AppViewHolder;

import imagemodel.FragmentTarget;

import app.list.AppListAdapter;

import app.partition.Partition;

import app.resources3.DrawableIds;
import app.resources3.LayoutIds;

public final class PartitionsAdapter extends AppListAdapter {
    private final Fragment fragment;
    private final PartitionsPresenter2 presenter;

    public PartitionsAdapter(Fragment fragment2, PartitionsPresenter2 partitionsPresenter) {
        super(null, 1, null);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment2, "fragment");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(partitionsPresenter, "presenter");
        this.fragment = fragment2;
        this.presenter = partitionsPresenter;
    }

    /**
     * The view type is ignored, so every row gets the same holder and layout.
     */
    @Override
    public PartitionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new PartitionViewHolder(viewGroup);
    }

    /**
     * Inner class, so each holder reads the adapter's fragment and presenter directly.
     */
    public final class PartitionViewHolder extends AppViewHolder {
        private final EntryItemMenuBinding binding;
        private final FragmentTarget entryImageTarget;

        public PartitionViewHolder(ViewGroup viewGroup) {
            // Inflates the file list item layout into the parent through AppViewHolder, tied to
            // the adapter's fragment.
            super(PartitionsAdapter.this.fragment, viewGroup, LayoutIds.v_file_list_item, false, 8, null);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
            EntryItemMenuBinding bind = EntryItemMenuBinding.bind(this.itemView);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bind, "bind(itemView)");
            this.binding = bind;
            ImageView imageView = bind.entryImage;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "viewBinding.entryImage");
            // One image target per holder, reused across binds, so each placeholder request goes
            // to this row's image view under the fragment.
            this.entryImageTarget = new FragmentTarget(imageView, PartitionsAdapter.this.fragment);
            ImageButton imageButton = bind.entryContextMenu;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageButton, "viewBinding.entryContextMenu");
            // Hides the per-row context menu button; partition rows offer only a plain click.
            UiExtensionsKt.setGone(imageButton);
        }

        @Override
        public void bindItem(Object o) {
            // Bridges the untyped base call; an item that is not a Partition throws
            // ClassCastException here.
            bindItem((Partition) o);
        }

        public void bindItem(Partition partition) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(partition, "item");
            // The listener is replaced on every bind, so a recycled row reports the partition it
            // now shows, not an earlier one.
            this.itemView.setOnClickListener(view -> PartitionsAdapter.this.presenter.onEntryClick(partition));
            this.binding.entryTitle.setText(partition.getName());
            // Always shows the folder placeholder; no image specific to the partition is
            // requested.
            PartitionsAdapter.this.presenter.getImageLoader().showPlaceholder(DrawableIds.ic_folder, this.entryImageTarget);
        }
    }
}
