/*
 * Diff callback in which item identity comes from a caller-supplied key and contents are compared
 * by equals. An item that keeps its key while its value changes is reported as the same item with
 * changed contents, so it is shown as an update and not as a removal plus an insertion.
 */
package app.list;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

public class KeyedDiffCallback extends DiffUtil.ItemCallback {
    private final Function1 keySelector;

    public KeyedDiffCallback(Function1 getKey) {
        Intrinsics.checkNotNullParameter(getKey, "getKey");
        this.keySelector = getKey;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Keys are compared with equals, and two null keys count as equal. The selector runs on
        // both items every time this is called.
        return Intrinsics.areEqual(this.keySelector.invoke(oldItem), this.keySelector.invoke(newItem));
    }
}
