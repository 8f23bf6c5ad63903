/*
 * Base adapter for lists of AudioTrack that diffs each submitted list with DIFF_CALLBACK and keeps
 * a selected position, starting at -1. Subclasses supply view creation and binding.
 */
package app.audio.covers;

import app.audio.track.AudioTrack;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TrackListAdapter extends ListAdapter {
    public static final Companion Companion = new Companion(null);
    private static final DiffUtil.ItemCallback<AudioTrack> DIFF_CALLBACK = new DiffUtil.ItemCallback<AudioTrack>() {
        @Override
        public boolean areContentsTheSame(AudioTrack oldItem, AudioTrack newItem) {
            // Contents are compared with equals, so any changed field makes a matching item
            // rebind.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(AudioTrack oldItem, AudioTrack newItem) {
            // Two tracks count as the same item when their full remote URLs are equal (both null
            // also matches), so an edited track keeps its row instead of being removed and
            // reinserted.
            return Intrinsics.areEqual(oldItem.getFullRemoteUrl(), newItem.getFullRemoteUrl());
        }
    };
    private int selectedPosition;

    public TrackListAdapter() {
        super(DIFF_CALLBACK);
        // -1 marks no selection; the setter below stores any value without a range check and
        // without notifying the adapter.
        selectedPosition = -1;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int value) {
        selectedPosition = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
