/*
 * Range helpers: max and min, clamping a value into bounds, building descending or stepped int
 * progressions, and half-open int ranges.
 */
package app.ranges;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;

abstract class RangesKt___RangesKt {
    public static int maxOf(int first, int second) {
        // When the two are equal, first is returned, and likewise in the other max and min
        // overloads.
        return first < second ? second : first;
    }

    public static long maxOf(long first, long second) {
        return first < second ? second : first;
    }

    public static int minOf(int first, int second) {
        return first > second ? second : first;
    }

    public static long minOf(long first, long second) {
        return first > second ? second : first;
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        // Empty bounds throw. Example: coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10)
        // returns 0.
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
                    + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        // Works the same way as the int version: empty bounds throw, and otherwise the value is
        // clamped to minimum or maximum.
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
                    + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    public static IntProgression downTo(int from, int to) {
        // fromClosedRange works out the last element for step -1. When from is less than to, the
        // result is empty.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static IntProgression step(IntProgression intProgression, int step) {
        Intrinsics.checkNotNullParameter(intProgression, "<this>");
        // A zero or negative step is rejected before anything else runs.
        kotlin.ranges.RangesKt.checkStepIsPositive(step > 0, Integer.valueOf(step));
        IntProgression.Companion companion = IntProgression.Companion;
        int first = intProgression.getFirst();
        int last = intProgression.getLast();
        int currentStep = intProgression.getStep();
        if (currentStep <= 0) {
            // A descending progression gets the step negated. Example: 10 downTo 1 with step 3
            // becomes fromClosedRange(10, 1, -3), which yields 10, 7, 4, 1.
            step = -step;
        }
        return companion.fromClosedRange(first, last, step);
    }

    public static IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            // Here to - 1 would overflow, so the shared empty range is returned instead.
            return IntRange.Companion.getEmpty();
        }
        // Example: until(5, 5) gives 5..4, which is empty.
        return new IntRange(from, to - 1);
    }
}
