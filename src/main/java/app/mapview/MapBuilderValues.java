package app.mapview;

import app.collections.BaseMutableCollection;
import app.markers.MutableCollectionMarker;
import app.support.Checks;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;

/**
 * Values view over a MapBuilder. It is not a Set because several keys can hold equal values.
 */
public final class MapBuilderValues extends BaseMutableCollection implements Collection, MutableCollectionMarker {
    private final MapBuilder backing;

    public MapBuilderValues(MapBuilder mapBuilder) {
        Checks.checkParamNotNull(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public boolean add(Object value) {
        // A value cannot be added without a key, so adding always throws.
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
        return this.backing.containsValue(obj);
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
        return this.backing.N();
    }

    @Override
    public boolean remove(Object obj) {
        // The result of the backing call is passed through unchanged.
        return this.backing.L(obj);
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
