/*
 * Base for long progressions. The constructor checks the step, then stores first, the computed
 * last and the step, and iterator passes those three to LongProgressionIterator. Example: first 1,
 * bound 10, step 4 gives last 9 and iterates 1, 5, 9.
 */
package app.ranges;

import kotlin.collections.LongIterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * last holds the result of ProgressionUtilKt.getProgressionLastElement rather than the given bound, and the
 * iterator stops only when it reaches that value exactly.
 */
public abstract class LongProgression implements Iterable, KMappedMarker {
    public static final Companion Companion = new Companion(null);
    private final long first;
    private final long last;
    private final long step;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public LongProgression(long first, long last, long step) {
        // A zero step would never move the iterator.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // Negating Long.MIN_VALUE overflows back to itself, so that step is refused.
        if (step == Long.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        this.last = ProgressionUtilKt.getProgressionLastElement(first, last, step);
        this.step = step;
    }

    public final long getFirst() {
        return this.first;
    }

    public final long getLast() {
        return this.last;
    }

    @Override // java.lang.Iterable
    public LongIterator iterator() {
        return new LongProgressionIterator(this.first, this.last, this.step);
    }
}
