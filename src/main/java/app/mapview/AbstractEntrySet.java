/*
 * Base for a mutable set of map entries. contains and remove pass only Map.Entry arguments on to
 * the abstract backing hooks and return false for anything else. Subclasses implement those hooks
 * against their own map.
 */
package app.mapview;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class AbstractEntrySet extends AbstractMutableSet {
    public abstract boolean backingContainsEntry(Map.Entry entry);

    public abstract boolean backingRemoveEntry(Map.Entry entry);

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            return containsEntry((Map.Entry) obj);
        }
        return false;
    }

    /**
     * Rejects a null entry through the Kotlin null check before the backing map is asked.
     */
    public final boolean containsEntry(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        return backingContainsEntry(entry);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof Map.Entry) {
            return backingRemoveEntry((Map.Entry) obj);
        }
        return false;
    }
}
