/*
 * Exposes the entries of a Kotlin MapBuilder as a live set view. Size, lookups, iteration, clear
 * and removals go straight to the builder, while every form of adding throws
 * UnsupportedOperationException. Bulk removals first have the builder check that it is still
 * mutable. They then fall back to the inherited set algorithm, which works through this view's own
 * remove or iterator.
 */
package app.mapview;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderEntrySet extends AbstractEntrySet {
    private final MapBuilder backing;

    public MapBuilderEntrySet(MapBuilder mapBuilder) {
        Intrinsics.checkNotNullParameter(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public boolean add(Object obj) {
        // The cast runs first, so an argument that is not an entry fails with ClassCastException
        // before addEntry is reached.
        return addEntry((Map.Entry) obj);
    }

    @Override
    public boolean addAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean containsAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        return this.backing.containsAllEntries$kotlin_stdlib(collection);
    }

    @Override
    public int getSize() {
        return this.backing.size();
    }

    @Override
    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        // Iteration walks the builder's own entries, so it reflects the map's current contents
        // rather than a snapshot.
        return this.backing.entriesIterator$kotlin_stdlib();
    }

    @Override
    public boolean backingContainsEntry(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        return this.backing.containsEntry$kotlin_stdlib(entry);
    }

    @Override
    public boolean backingRemoveEntry(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        return this.backing.removeEntry$kotlin_stdlib(entry);
    }

    public boolean addEntry(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        // The mutability check comes before the inherited loop. It therefore runs even when the
        // argument is empty and the loop would remove nothing.
        this.backing.checkIsMutable$kotlin_stdlib();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        // As in removeAll, the builder is checked first, before the inherited code removes
        // anything missing from the argument.
        this.backing.checkIsMutable$kotlin_stdlib();
        return super.retainAll(collection);
    }
}
