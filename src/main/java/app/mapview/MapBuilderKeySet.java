package app.mapview;

import app.collections.BaseMutableSet;
import app.markers.MutableCollectionMarker;
import app.support.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.builders.MapBuilder;

/**
 * Key view over a MapBuilder. Removing or clearing here removes the matching entries from the map.
 */
public final class MapBuilderKeySet extends BaseMutableSet implements Set, MutableCollectionMarker {
    private final MapBuilder backing;

    public MapBuilderKeySet(MapBuilder mapBuilder) {
        Checks.checkParamNotNull(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public boolean add(Object key) {
        // A key cannot be added without a value, so adding always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        Checks.checkParamNotNull(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean contains(Object obj) {
        // Any key the map accepts, including null, goes straight to the map lookup.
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
        return this.backing.C();
    }

    @Override
    public boolean remove(Object obj) {
        // A non-negative result counts as removed, and a negative result means nothing was
        // removed.
        if (this.backing.J(obj) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        Checks.checkParamNotNull(collection, "elements");
        // The backing call runs before any inherited removal starts. Keep it first.
        this.backing.l();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        Checks.checkParamNotNull(collection, "elements");
        this.backing.l();
        return super.retainAll(collection);
    }
}
