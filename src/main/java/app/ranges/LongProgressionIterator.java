/*
 * Iterates first, first + step, and so on, stopping only when the next value equals last exactly.
 * Example: first 10, last 4, step -3 yields 10, 7, 4. When first already lies past last in the
 * step's direction, hasNext starts false and nextLong throws NoSuchElementException.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    private final long step;
    private final long last;
    private boolean hasNext;
    private long next;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        // An empty iterator parks next at last, so the first nextLong reaches the hasNext check
        // and throws.
        this.next = z ? first : last;
    }

    @Override // kotlin.collections.LongIterator
    public long nextLong() {
        long value = this.next;
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            // Steps only while the value is not last, so next never moves past last, even when
            // last is Long.MAX_VALUE.
            this.next += this.step;
        }
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNext;
    }
}
