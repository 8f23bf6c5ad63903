/*
 * Iterates first, first + step, and so on, stopping only when the next value equals last exactly.
 * Example: first 1, last 7, step 3 yields 1, 4, 7. When first already lies past last in the step's
 * direction, hasNext starts false and nextInt throws NoSuchElementException.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasNext;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        // An empty iterator parks next at last, so the first nextInt reaches the hasNext check and
        // throws.
        this.next = z ? first : last;
    }

    @Override // kotlin.collections.IntIterator
    public int nextInt() {
        int value = this.next;
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            // Steps only while the value is not last, so next never moves past last. This holds
            // even when last is Integer.MAX_VALUE.
            this.next += this.step;
        }
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNext;
    }
}
