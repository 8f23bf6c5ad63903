/*
 * Declares common sequence operations in the kotlin.sequences package. Each one is a single
 * expression that passes its receiver and arguments unchanged to a static of the matching name in
 * SequencesKt___SequencesKt, SequencesKt__SequencesKt or SequencesKt__SequenceBuilderKt. Laziness,
 * ordering and exceptions are therefore whatever those targets do.
 */
package kotlin.sequences

import java.io.IOException

fun <T : Any> Sequence<T?>.filterNotNull(): Sequence<T> = SequencesKt___SequencesKt.filterNotNull(this);

/**
 * The block is a suspending lambda on SequenceScope; it runs only as far as the consumer pulls
 * elements.
 */
fun <T> iterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = SequencesKt__SequenceBuilderKt.iterator(block);

fun <T> sequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> = SequencesKt__SequenceBuilderKt.sequence(block);

fun <T> Iterator<T>.asSequence(): Sequence<T> = SequencesKt__SequencesKt.asSequence(this);

fun <T> Sequence<T>.asIterable(): Iterable<T> = SequencesKt___SequencesKt.asIterable(this);

fun <T> emptySequence(): Sequence<T> = SequencesKt__SequencesKt.emptySequence();

/**
 * A null seed yields an empty sequence, and generation stops at the first null that nextFunction
 * returns.
 */
fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> = SequencesKt__SequencesKt.generateSequence(seed, nextFunction);

/**
 * last throws NoSuchElementException on an empty sequence; firstOrNull below returns null in that
 * case instead.
 */
fun <T> Sequence<T>.last(): T = SequencesKt___SequencesKt.last(this);

fun <T> Sequence<T>.firstOrNull(): T? = SequencesKt___SequencesKt.firstOrNull(this);

fun <T> Sequence<T>.filter(predicate: (T) -> Boolean): Sequence<T> = SequencesKt___SequencesKt.filter(this, predicate);

fun <T> Sequence<T>.filterNot(predicate: (T) -> Boolean): Sequence<T> = SequencesKt___SequencesKt.filterNot(this, predicate);

fun <T> Sequence<T>.filterIndexed(predicate: (index: Int, T) -> Boolean): Sequence<T> = SequencesKt___SequencesKt.filterIndexed(this, predicate);

/**
 * Elements whose transform result is null are dropped.
 */
fun <T, R : Any> Sequence<T>.mapNotNull(transform: (T) -> R?): Sequence<R> = SequencesKt___SequencesKt.mapNotNull(this, transform);

fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> = SequencesKt___SequencesKt.map(this, transform);

/**
 * takeWhile stops at the first element that fails the predicate, even if later elements would
 * pass.
 */
fun <T> Sequence<T>.takeWhile(predicate: (T) -> Boolean): Sequence<T> = SequencesKt___SequencesKt.takeWhile(this, predicate);

/**
 * sortedWith is lazy, but iterating it reads the whole source first, so it must not be used on an
 * endless sequence.
 */
fun <T> Sequence<T>.sortedWith(comparator: Comparator<in T>): Sequence<T> = SequencesKt___SequencesKt.sortedWith(this, comparator);

/**
 * A limit of -1 means no limit. For example, sequenceOf(1, 2, 3) joined with limit 2 gives "1, 2,
 * ...".
 */
@Throws(IOException::class)
fun <T> Sequence<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String = SequencesKt___SequencesKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform);

fun <T> Sequence<T>.toMutableList(): MutableList<T> = SequencesKt___SequencesKt.toMutableList(this);

fun <T> Sequence<T>.toList(): List<T> = SequencesKt___SequencesKt.toList(this);
