/*
 * Singleton holder of a list comparison in which element order does not matter and only the
 * comparator decides equality.
 */
package app.listutil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ListComparisons
{
    public static final ListComparisons INSTANCE;

    static {
        INSTANCE = new ListComparisons();
    }

    private ListComparisons() {
    }

    // Compares both lists as multisets: each is sorted by the comparator, then compared pairwise.
    public static final <T> boolean areEquivalent(final List<? extends T> list1, final List<? extends T> list2, final Comparator<T> comparator) {
        Intrinsics.checkNotNullParameter(list1, "list1");
        Intrinsics.checkNotNullParameter(list2, "list2");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        boolean b = false;
        // Unequal sizes return false at once, and equal sizes guarantee the second iterator never
        // runs out in the loop below.
        if (list1.size() != list2.size()) {
            return false;
        }
        // Sorting copies leaves the caller's lists unchanged.
        final List<T> list3 = new ArrayList<T>(list1);
        final List<T> list4 = new ArrayList<T>(list2);
        Collections.sort(list3, (Comparator<? super T>)comparator);
        Collections.sort(list4, (Comparator<? super T>)comparator);
        final Iterator<T> iterator = list3.iterator();
        final Iterator<T> iterator2 = list4.iterator();
        while (iterator.hasNext()) {
            final T next = iterator.next();
            final T next2 = iterator2.next();
            // With a numeric comparator, [3,1,2] and [2,3,1] both sort to [1,2,3] and match.
            // [1,1,2] and [1,2,2] differ at the second pair and return false.
            if (comparator.compare(next, next2) != 0) {
                return b;
            }
        }
        b = true;
        return b;
    }
}
