/*
 * Closed long range with step 1 built on LongProgression. It is empty when first is greater than
 * last. All empty ranges are equal to each other and hash to -1, and contains includes both ends.
 * The companion sits in the field Companion2.
 */
package app.ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LongRange extends LongProgression {
    public static final Companion Companion2 = new Companion(null);
    private static final LongRange EMPTY = new LongRange(1, 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }

    @Override // app.ranges.LongProgression
    public boolean equals(Object other) {
        if (other instanceof LongRange) {
            // Two empty ranges count as equal whatever their bounds, and an empty range never
            // equals a non-empty one.
            if (!isEmpty() || !((LongRange) other).isEmpty()) {
                LongRange longRange = (LongRange) other;
                if (getFirst() != longRange.getFirst() || getLast() != longRange.getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // app.ranges.LongProgression
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Folds each bound to 32 bits as x ^ (x >>> 32), then combines them as 31 * first + last
        // and truncates to int. For 3..5 this gives 31 * 3 + 5 = 98.
        return (int) ((31 * (getFirst() ^ (getFirst() >>> 32))) + (getLast() ^ (getLast() >>> 32)));
    }

    /**
     * Declared here because LongProgression has no isEmpty of its own.
     */
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    public boolean contains(long value) {
        return getFirst() <= value && value <= getLast();
    }

    @Override // app.ranges.LongProgression
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
