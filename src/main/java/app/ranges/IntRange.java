/*
 * Closed int range with step 1 built on IntProgression. It is empty when first is greater than
 * last. All empty ranges are equal to each other and hash to -1, and the shared EMPTY is 1..0.
 * contains includes both ends, so 3..5 holds 3, 4 and 5.
 */
package app.ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final IntRange getEmpty() {
            return IntRange.emptyRange();
        }
    }

    public IntRange(int start, int endInclusive) {
        // With step 1, the progression's last element is endInclusive itself.
        super(start, endInclusive, 1);
    }

    public static final IntRange emptyRange() {
        return EMPTY;
    }

    @Override // kotlin.ranges.IntProgression
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Two empty ranges count as equal whatever their bounds, so 5..2 equals 1..0. An empty
            // range never equals a non-empty one.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntRange intRange = (IntRange) other;
                if (getFirst() != intRange.getFirst() || getLast() != intRange.getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // kotlin.ranges.IntProgression
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Example: 3..5 hashes to 3 * 31 + 5 = 98.
        return (getFirst() * 31) + getLast();
    }

    @Override // kotlin.ranges.IntProgression
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    /**
     * getStart and getEndInclusive return boxed values of first and last.
     */
    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    @Override // kotlin.ranges.IntProgression
    public String toString() {
        // Example output: "3..5".
        return getFirst() + ".." + getLast();
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }
}
