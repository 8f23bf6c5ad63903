/*
 * Extension helpers: fragment property delegates, coroutine launchers on AppDispatchers.IO,
 * LiveData transforms built on MediatorLiveData and the lifecycle builders, path-separator string
 * helpers, a bold-span helper, and checks that sort SibErrorInfo by type or message text. Most of
 * the returned LiveData objects emit only while something observes them, and subscribe keeps one
 * observed. SingleEventLiveData, made through toSingleEvent, hands each source value to observers
 * once.
 */
@file:JvmName("UtilExtensionsKt")

package com.evvitia.filesystems.util.lifecycle

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evvitia.lib_util.SibErrorInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MediatorLiveData as MutableMediatorLiveData
import ui.lifecycle.FragmentAutoClearedProperty
import ui.lifecycle.ViewBindingProperty

/**
 * The cast is unchecked, so T is fixed only by the type of the property that uses the delegate.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Fragment.fragmentDelegate() = FragmentAutoClearedProperty(this) as ReadWriteProperty<Fragment, T>

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.bindFragment(binder: (View) -> T) = ViewBindingProperty(this, binder) as ReadOnlyProperty<Fragment, T>

suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(AppDispatchers.IO, block)
}

/**
 * The empty observer keeps this LiveData and its upstream sources active while owner is at least
 * started.
 */
fun <T> LiveData<T>.subscribe(owner: LifecycleOwner): LiveData<T> {
    observe(owner) { }
    return this
}

/**
 * Null results are dropped, so observers keep the last non-null value instead of receiving null.
 */
fun <T, R : Any> LiveData<T>.mapNotNull(mapper: (T) -> R?): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { value ->
        val transformed = mapper(value)
        if (transformed != null) {
            result.value = transformed
        }
    }
    return result
}

/**
 * The callback runs only while the returned LiveData is observed, and the value passes through
 * unchanged.
 */
fun <T> LiveData<T>.onEach(callback: (T) -> Unit): LiveData<T> {
    return this.map { value ->
        callback(value)
        value
    }
}

fun <T> liveAsync(block: suspend () -> T): LiveData<T> {
    // A timeout of 0 cancels the block as soon as the last observer leaves, rather than after a
    // delay.
    return liveData<T>(timeoutInMs = 0L) {
        val result = withIoContext {
            block()
        }
        emit(result)
    }
}

/**
 * A new source value drops the previous inner LiveData, so an older, slower result is not emitted
 * after a newer one.
 */
fun <T, R> LiveData<T>.switchMapAsync(block: suspend (T) -> R): LiveData<R> {
    return switchMap { liveAsync { block(it) } }
}

fun launchBackground(block: suspend CoroutineScope.() -> Unit) {
    launchAsync(block)
}

/**
 * GlobalScope ties the job to no lifecycle, and launchBackground discards the returned Job, so
 * nothing can cancel those launches.
 */
fun launchAsync(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(AppDispatchers.IO, block = block)
}

/**
 * postValue works from any thread, and several posts in quick succession may reach observers as
 * one.
 */
fun MutableLiveData<*>.emitUnit() {
    @Suppress("UNCHECKED_CAST")
    (this as MutableLiveData<in Unit>).postValue(Unit)
}

/**
 * Unlike launchAsync, the job belongs to this scope and is cancelled along with it.
 */
fun CoroutineScope.launchIoIn(block: suspend CoroutineScope.() -> Unit) {
    launch(AppDispatchers.IO, block = block)
}

/**
 * The JvmName avoids a clash with the extension above, which compiles to a static method with the
 * same parameters.
 */
@JvmName("launchIoInScope")
fun launchIoIn(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launchIoIn(block)

/**
 * With "/" as the separator, "data" becomes "data/" and "data/" is left as it is.
 */
fun String.withTrailingSeparator(): String {
    return if (endsWith(File.separator)) this else this + File.separator
}

fun String.withLeadingSeparator(): String {
    return if (!startsWith(File.separator)) File.separator + this else this
}

/**
 * Only one separator is removed, so "//a" becomes "/a".
 */
fun String.withoutLeadingSeparator(): String {
    return this.removePrefix(File.separator)
}

fun SpannableString.applyBoldSpan(part: String) {
    // Only the first match becomes bold, and with no match the text is unchanged.
    val partIndex = indexOf(part)
    if (partIndex != -1) {
        val typefaceSpan = StyleSpan(Typeface.BOLD)
        setSpan(typefaceSpan, partIndex, partIndex + part.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

fun Any?.isAnyOf(vararg values: Any): Boolean = values.any { it == this }

fun String.containsAny(ignoreCase: Boolean, vararg values: String): Boolean = values.any {
    contains(it, ignoreCase)
}

fun SibErrorInfo.isOtpRequired(): Boolean {
    return sibErrorType == SibErrorInfo.SibErrorType.AUTH_NEED_OTP ||
            message.contains("one time password", true)
}

fun SibErrorInfo.isPasswordError(): Boolean {
    // Because && binds tighter than ||, "Invalid one time password" returns false unless the type
    // is AUTH_REJECT.
    return sibErrorType == SibErrorInfo.SibErrorType.AUTH_REJECT ||
            message.contains("password", true) && !isOtpRequired()
}

fun SibErrorInfo.isPermissionDenied(): Boolean {
    return sibErrorType == SibErrorInfo.SibErrorType.ACCESS_DENIED ||
            message.contains("permission", true)
}

fun <T> MediatorLiveData<T>.addSetter(source: LiveData<T>): MediatorLiveData<T> {
    addSource(source) { value = it }
    return this
}

fun <T> LiveData<T>.toMutable(): LiveData<T> {
    // Wraps this live data into a mediator that mirrors its values.
    val result = MutableMediatorLiveData<T>()
    result.addSetter(this)
    return result
}

/** This live data, seen by readers as read-only. */
fun <T> MutableLiveData<T>.toImmutable(): LiveData<T> = this

/**
 * Events: each value reaches an observer once. An observer that comes later, such as the view made
 * again after a rotation, is not handed the last value again.
 */
fun <T> LiveData<T>.toSingleEvent(): LiveData<T> = SingleEventLiveData(this)

/**
 * pending is set on every source value and cleared by the first wrapped observer that sees it, so
 * with several observers only one gets each value.
 */
class SingleEventLiveData<T>(source: LiveData<T>) : MediatorLiveData<T>() {
    private val pending = AtomicBoolean(false)

    init {
        addSource(source) {
            pending.set(true)
            value = it
        }
    }

    // An observer that attaches later is replayed the last value while pending is false, so that
    // value is skipped.
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }
}
