/*
 * Lets an action run at most once per interval: the first isForbidden call returns false and
 * starts a timer that clears the flag after intervalSeconds.
 */
package com.evvitia.filesystems.util.async

import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

class ThrottlingAction(private val intervalSeconds: Int) {
    private val taskScope: TaskScope = TaskScope()
    private val forbiddenFlag = AtomicBoolean(false)

    /**
     * Checks if action should be skipped
     */
    fun isForbidden(): Boolean {
        // getAndSet claims the flag atomically, so only one concurrent caller gets false.
        if (forbiddenFlag.getAndSet(true)) {
            return true
        }
        taskScope.start {
            // Converts seconds to milliseconds, e.g. 3 gives 3000 ms.
            delay(intervalSeconds * 1000L)
            forbiddenFlag.set(false)
        }
        return false
    }
}
