package app.mapview;

import app.support.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.builders.MapBuilder;

/**
 * Entry view over a MapBuilder. Clearing or removing here changes the backing map itself.
 */
public final class MapBuilderEntrySet extends AbstractEntrySet {
    private final MapBuilder backing;

    public MapBuilderEntrySet(MapBuilder mapBuilder) {
        Checks.checkParamNotNull(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public boolean add(Object obj) {
        // A non-entry argument fails with ClassCastException before addEntry is reached.
        return addEntry((Map.Entry) obj);
    }

    @Override
    public boolean addAll(Collection collection) {
        Checks.checkParamNotNull(collection, "elements");
        // The null check still runs before the unconditional rejection.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean containsAll(Collection collection) {
        Checks.checkParamNotNull(collection, "elements");
        return this.backing.n(collection);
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
        return this.backing.s();
    }

    @Override
    public boolean backingContainsEntry(Map.Entry entry) {
        Checks.checkParamNotNull(entry, "element");
        return this.backing.o(entry);
    }

    @Override
    public boolean backingRemoveEntry(Map.Entry entry) {
        Checks.checkParamNotNull(entry, "element");
        return this.backing.H(entry);
    }

    public boolean addEntry(Map.Entry entry) {
        Checks.checkParamNotNull(entry, "element");
        // Entries can never be added through this view.
        throw new UnsupportedOperationException();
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
        // Same ordering as removeAll: the backing call comes before the inherited removal.
        this.backing.l();
        return super.retainAll(collection);
    }
}
