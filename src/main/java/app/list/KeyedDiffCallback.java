package app.list;

import app.functions.PathNormalizer;
import app.support.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Two items count as the same entry when keySelector maps them to equal keys, even if other fields
 * differ.
 */
public class KeyedDiffCallback extends DiffUtil.ItemCallback {
    private final PathNormalizer keySelector;

    public KeyedDiffCallback(PathNormalizer getKey) {
        Intrinsics.checkNotNullParameter(getKey, "getKey");
        this.keySelector = getKey;
    }

    @Override
    public boolean a(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(this.keySelector.invoke(oldItem), this.keySelector.invoke(newItem));
    }
}
