/*
 * Public facade that forwards each call unchanged to the package-private RangesKt___RangesKt, so
 * code outside this package reaches these helpers only through this class.
 */
package app.ranges;

import kotlin.ranges.IntProgression;

public abstract class RangesKt extends RangesKt___RangesKt {
    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }

    /**
     * A descending progression with step -1: downTo(5, 2) yields 5, 4, 3, 2.
     */
    public static IntProgression downTo(int from, int to) {
        return RangesKt___RangesKt.downTo(from, to);
    }

    public static int maxOf(int first, int second) {
        return RangesKt___RangesKt.maxOf(first, second);
    }

    public static long maxOf(long first, long second) {
        return RangesKt___RangesKt.maxOf(first, second);
    }

    public static int minOf(int first, int second) {
        return RangesKt___RangesKt.minOf(first, second);
    }

    public static long minOf(long first, long second) {
        return RangesKt___RangesKt.minOf(first, second);
    }

    /**
     * Changes the step size but keeps the direction.
     */
    public static IntProgression step(IntProgression intProgression, int step) {
        return RangesKt___RangesKt.step(intProgression, step);
    }

    /**
     * Excludes to: until(0, 5) is 0..4.
     */
    public static IntRange until(int from, int to) {
        return RangesKt___RangesKt.until(from, to);
    }
}
