/*
 * Offers the values of a Kotlin MapBuilder as a live collection rather than a set, since several
 * keys can map to equal values. Queries, iteration, clear and removal go to the builder. Adding
 * values throws UnsupportedOperationException, and bulk removal checks the builder's mutability
 * before the inherited algorithm runs.
 */
package app.mapview;

import kotlin.collections.AbstractMutableCollection;
import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderValues extends AbstractMutableCollection implements Collection, KMutableCollection {
    private final MapBuilder backing;

    public MapBuilderValues(MapBuilder mapBuilder) {
        Intrinsics.checkNotNullParameter(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public boolean add(Object value) {
        throw new UnsupportedOperationException();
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
    public boolean contains(Object obj) {
        return this.backing.containsValue(obj);
    }

    @Override
    public int getSize() {
        // Size is the map's entry count, with duplicate values each counted.
        return this.backing.size();
    }

    @Override
    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.backing.valuesIterator$kotlin_stdlib();
    }

    @Override
    public boolean remove(Object obj) {
        // Removal is handed to the builder entirely. Which entry goes when several hold an equal
        // value is decided there.
        return this.backing.removeValue$kotlin_stdlib(obj);
    }

    @Override
    public boolean removeAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable$kotlin_stdlib();
        // The mutability check precedes the inherited loop, so it also runs when nothing would be
        // removed.
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable$kotlin_stdlib();
        return super.retainAll(collection);
    }
}
