/*
 * Observable value that also serves as a property delegate. Reads return the stored value at once,
 * while writes store it and schedule a background notification. Notifications run one at a time
 * under a mutex, and each sends the value that is current when it runs, so observers may skip
 * intermediate values. A pending counter limits how many notifications can be queued or running.
 */
package com.evvitia.filesystems.util.async

import androidx.lifecycle.Observer
import com.evvitia.filesystems.util.lifecycle.launchBackground
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutableObservable<T>(initialValue: T) : PublicObservable<T>(), ReadWriteProperty<Any, T> {

    private val observers = CopyOnWriteArrayList<Observer<T>>()
    private val mutex = Mutex()

    private val value = AtomicReference(initialValue)

    private val pendingCount = AtomicInteger()

    private val summaryValue: T
        get() = value.get()

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return summaryValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, newValue: T) {
        value.set(newValue)

        // At most two notifications are queued; a queued one reads the latest value anyway.
        val pending = pendingCount.incrementAndGet()
        // With one notification running and one waiting, the counter is 2; a third write raises it
        // to 3, undoes that and returns, and the waiting notification later sends that newest
        // value.
        if (pending > 2) {
            pendingCount.decrementAndGet()
            return
        }

        launchBackground {
            mutex.withLock {
                val currentValue = summaryValue
                observers.forEach {
                    it.onChanged(currentValue)
                }
                pendingCount.decrementAndGet()
            }
        }
    }

    override fun addObserver(observer: Observer<T>) {
        // Adding the same observer twice still gives one delivery per notification.
        observers.addIfAbsent(observer)
    }

    override fun addStickyObserver(observer: Observer<T>) {
        // The current value is delivered synchronously on the caller's thread, before the observer
        // is registered.
        observer.onChanged(summaryValue)
        addObserver(observer)
    }

    override fun removeObserver(observer: Observer<T>) {
        observers.remove(observer)
    }
}
