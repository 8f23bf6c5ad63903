/*
 * A LockFreeTaskQueue built with singleConsumer false, so several consumers may take tasks.
 */
package c5;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class c_2 extends LockFreeTaskQueue {
    public c_2() {
        super(false);
    }
}
