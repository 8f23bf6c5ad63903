package app.ranges;

import app.support.ConstructorMarker;

/**
 * A closed range with step 1; start > endInclusive means it is empty.
 */
public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared empty value; its bounds 1..0 mean nothing beyond being empty.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        public final IntRange getEmpty() {
            return IntRange.emptyRange();
        }
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntRange emptyRange() {
        return EMPTY;
    }

    @Override // app.ranges.IntProgression
    public boolean equals(Object other) {
        // All empty ranges are equal to each other whatever their bounds, e.g. 5..3 equals 1..0.
        if (other instanceof IntRange) {
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntRange intRange = (IntRange) other;
                if (getStart() != intRange.getStart() || getEndInclusive() != intRange.getEndInclusive()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // app.ranges.IntProgression
    public int hashCode() {
        // Empty ranges all return -1 to stay consistent with equals. Otherwise 2..5 hashes to 2 *
        // 31 + 5 = 67.
        if (isEmpty()) {
            return -1;
        }
        return (getStart() * 31) + getEndInclusive();
    }

    @Override // app.ranges.IntProgression
    public boolean isEmpty() {
        return getStart() > getEndInclusive();
    }

    public boolean contains(int value) {
        return getStart() <= value && value <= getEndInclusive();
    }

    public Integer getLast() {
        return Integer.valueOf(getEndInclusive());
    }

    @Override // app.ranges.IntProgression
    public String toString() {
        return getStart() + ".." + getEndInclusive();
    }

    public Integer getFirst() {
        return Integer.valueOf(getStart());
    }
}
