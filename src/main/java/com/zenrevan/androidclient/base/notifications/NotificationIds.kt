package com.zenrevan.androidclient.base.notifications

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands each notifier its own notification id, above the fixed ids of the app's services (101-103).
 */
object NotificationIds {
    private val lastId = AtomicInteger(1000)

    fun nextId(): Int = lastId.incrementAndGet()
}
