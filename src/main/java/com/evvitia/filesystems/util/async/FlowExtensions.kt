/*
 * Helpers that view a state flow as a property delegate and collect flows into a callback on a
 * given scope or the global one.
 */
package com.evvitia.filesystems.util.async

import com.evvitia.filesystems.util.lifecycle.launchIoIn
import app.coroutines.StateFlowDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.properties.ReadWriteProperty

fun <T> MutableStateFlow<T>.asObservable(): ReadWriteProperty<Any, T> =
    this as StateFlowDelegate<T>

/**
 * GlobalScope ties the collection to no lifecycle, so it lasts until the flow completes.
 */
fun <T> Flow<T>.registerObserverGlobal(observer: suspend (T) -> Unit) {
    this.registerObserver(GlobalScope, observer)
}

fun <T> Flow<T>.registerObserver(scope: CoroutineScope, observer: suspend (T) -> Unit) {
    scope.launchIoIn {
        // collectLatest cancels an observer call that is still running when a newer value arrives.
        this@registerObserver.collectLatest { observer(it) }
    }
}
