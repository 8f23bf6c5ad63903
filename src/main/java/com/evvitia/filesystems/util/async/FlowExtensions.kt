package com.evvitia.filesystems.util.async

import com.evvitia.filesystems.util.lifecycle.launchIo
import app.coroutines.StateFlowDelegate
import flow.ObservableFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.properties.ReadWriteProperty

/**
 * Throws ClassCastException unless the flow is a StateFlowDelegate.
 */
fun asObservable(flow: ObservableFlow<Any?>): ReadWriteProperty<Any, Any?> =
    flow as StateFlowDelegate<Any?>

/**
 * GlobalScope is never cancelled, so collection runs until the flow ends.
 */
fun Flow<Any?>.registerObserverGlobal(observer: suspend (Any?) -> Unit) {
    this.registerObserver(GlobalScope, observer)
}

fun Flow<Any?>.registerObserver(scope: CoroutineScope, observer: suspend (Any?) -> Unit) {
    scope.launchIo {
        // collectLatest cancels a still-running observer call when a newer value arrives.
        this@registerObserver.collectLatest { observer(it) }
    }
}
