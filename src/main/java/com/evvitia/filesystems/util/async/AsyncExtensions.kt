/*
 * Coroutine helpers: a cancellation check, a bridge from callbacks to a suspending call, and a
 * cast that exposes a public observable as its writable delegate.
 */
package com.evvitia.filesystems.util.async

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A context with no Job counts as active, so this throws only when a Job is present and no longer
 * active.
 */
fun CoroutineContext.ensureActive() {
    if (!isActive) {
        throw CancellationException()
    }
}

// Bridges a callback-style API into a suspending call.
suspend inline fun <T> doSuspendableWithCallbacks(crossinline p: (onSuccess: (T) -> Unit, onError: (Exception) -> Unit) -> Unit) =
    suspendCancellableCoroutine<T> { continuation ->
        p(
            { continuation.resume(it) },
            { continuation.resumeWithException(it) }
        )
    }

/**
 * The cast throws ClassCastException for any PublicObservable that is not a MutableObservable.
 */
fun <T> PublicObservable<T>.asMutableObservable(): ReadWriteProperty<Any, T> =
    this as MutableObservable<T>

fun ensureNotCancelled(context: CoroutineContext) = context.ensureActive()
