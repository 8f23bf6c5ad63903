/*
 * Keeps objects in a concurrent map under keys drawn from an atomic counter. It hands back a
 * ReferenceArgument that carries the key, and resolve uses that key to look the object up again.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.navigation.ReferenceArgument;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ReferenceStore {
    private final AtomicLong counter = new AtomicLong(0);
    private final ConcurrentHashMap<Long, Object> references = new ConcurrentHashMap<>();

    public final Object resolve(ReferenceArgument argument) {
        Intrinsics.checkNotNullParameter(argument, "argument");
        // An unknown key gives null.
        return this.references.get(argument.getKey());
    }

    public final ReferenceArgument store(Object object) {
        // Keys start at 1, and each call gets a distinct key even when called from several threads
        // at once. Storing null throws, because ConcurrentHashMap refuses null values.
        long key = this.counter.incrementAndGet();
        this.references.put(Long.valueOf(key), object);
        return new ReferenceArgument(key);
    }
}
