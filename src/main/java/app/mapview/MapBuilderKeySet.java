/*
 * Presents the keys of a Kotlin MapBuilder as a live set. Membership, size, iteration, clear and
 * removal are answered by the builder, and adding a key on its own throws
 * UnsupportedOperationException. Bulk removal first asks the builder to check that it is mutable,
 * then runs the inherited set algorithm over this view.
 */
package app.mapview;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderKeySet extends AbstractMutableSet implements Set, KMutableCollection {
    private final MapBuilder backing;

    public MapBuilderKeySet(MapBuilder mapBuilder) {
        Intrinsics.checkNotNullParameter(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public boolean add(Object key) {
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
        return this.backing.containsKey(obj);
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
        return this.backing.keysIterator$kotlin_stdlib();
    }

    @Override
    public boolean remove(Object obj) {
        // The builder's result is treated as an index. Zero or more means the key was present, and
        // a negative value means it was not. Only the sign decides the boolean.
        if (this.backing.removeKey$kotlin_stdlib(obj) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable$kotlin_stdlib();
        // The check comes before the inherited removal, so it runs even when that removal would
        // find nothing to remove.
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable$kotlin_stdlib();
        return super.retainAll(collection);
    }
}
