/*
 * Declares string and char-sequence helpers in kotlin.text. Each one passes its receiver and
 * arguments to a static of the same name in StringsKt__StringsKt, StringsKt__StringsJVMKt,
 * StringsKt__StringNumberConversionsKt, StringsKt__IndentKt or StringsKt__AppendableKt. Functions
 * marked internal are visible only inside this module; the others are public.
 */
package kotlin.text

import java.io.IOException

fun CharSequence.isBlank(): Boolean = StringsKt__StringsKt.isBlank(this);

/**
 * Returns -1 when the character does not occur at or after startIndex.
 */
fun CharSequence.indexOf(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.indexOf(this, char, startIndex, ignoreCase);

internal fun CharSequence.indexOf(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.indexOf(this, string, startIndex, ignoreCase);

/**
 * Searches backward from startIndex, which defaults to the last index, so an empty receiver starts
 * at -1 and finds nothing.
 */
internal fun CharSequence.lastIndexOf(char: Char, startIndex: Int = this.length - 1, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.lastIndexOf(this, char, startIndex, ignoreCase);

internal fun CharSequence.lastIndexOf(string: String, startIndex: Int = this.length - 1, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.lastIndexOf(this, string, startIndex, ignoreCase);

/**
 * Throws NoSuchElementException on an empty receiver; firstOrNull below returns null instead.
 */
internal fun CharSequence.last(): Char = StringsKt___StringsKt.last(this);

internal fun CharSequence.firstOrNull(): Char? = StringsKt___StringsKt.firstOrNull(this);

/**
 * The four char-delimiter variants split at the first or last match. For "a.b.c" with '.', they
 * give "a", "a.b", "b.c" and "c". With no match they return missingDelimiterValue, which defaults
 * to the whole string.
 */
fun String.substringBefore(delimiter: Char, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringBefore(this, delimiter, missingDelimiterValue);
/**
 * Unlike its neighbours, this overload has no default for missingDelimiterValue, so every caller
 * must pass one.
 */
fun String.substringBeforeLast(delimiter: Char, missingDelimiterValue: String): String = StringsKt__StringsKt.substringBeforeLast(this, delimiter, missingDelimiterValue);
fun String.substringAfter(delimiter: Char, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfter(this, delimiter, missingDelimiterValue);
fun String.substringAfterLast(delimiter: Char, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfterLast(this, delimiter, missingDelimiterValue);

fun String.substringBefore(delimiter: String, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringBefore(this, delimiter, missingDelimiterValue);
/**
 * Like the char overload, this String variant requires an explicit missingDelimiterValue.
 */
fun String.substringBeforeLast(delimiter: String, missingDelimiterValue: String): String = StringsKt__StringsKt.substringBeforeLast(this, delimiter, missingDelimiterValue);
fun String.substringAfter(delimiter: String, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfter(this, delimiter, missingDelimiterValue);
fun String.substringAfterLast(delimiter: String, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfterLast(this, delimiter, missingDelimiterValue);

internal fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean = StringsKt__StringsKt.contains(this, other, ignoreCase);

internal fun CharSequence.startsWith(char: Char, ignoreCase: Boolean = false): Boolean = StringsKt__StringsKt.startsWith(this, char, ignoreCase);

fun CharSequence.endsWith(char: Char, ignoreCase: Boolean = false): Boolean = StringsKt__StringsKt.endsWith(this, char, ignoreCase);

fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean = StringsKt__StringsJVMKt.startsWith(this, prefix, ignoreCase);

fun String.endsWith(suffix: String, ignoreCase: Boolean = false): Boolean = StringsKt__StringsJVMKt.endsWith(this, suffix, ignoreCase);

/**
 * Removes trailing characters while they are in the given set; for example "path//".trimEnd('/')
 * is "path".
 */
internal fun String.trimEnd(vararg chars: Char): String = StringsKt__StringsKt.trimEnd(this, *chars);

/**
 * Replaces every occurrence, not just the first.
 */
internal fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String = StringsKt__StringsJVMKt.replace(this, oldValue, newValue, ignoreCase);

internal fun String.replace(oldChar: Char, newChar: Char, ignoreCase: Boolean = false): String = StringsKt__StringsJVMKt.replace(this, oldChar, newChar, ignoreCase);

internal fun CharSequence.trim(): CharSequence = StringsKt__StringsKt.trim(this);

/**
 * Leaves the string unchanged unless it ends with suffix; for example "a.mp3".removeSuffix(".mp3")
 * is "a".
 */
internal fun String.removeSuffix(suffix: CharSequence): String = StringsKt__StringsKt.removeSuffix(this, suffix);

internal fun String.removePrefix(prefix: CharSequence): String = StringsKt__StringsKt.removePrefix(this, prefix);

/**
 * Pads on the left up to length; for example "7".padStart(3, '0') is "007". A string already that
 * long is returned as it is, and a negative length throws IllegalArgumentException.
 */
public fun String.padStart(length: Int, padChar: Char): String = StringsKt__StringsKt.padStart(this, length, padChar);

public fun String.compareTo(other: String, ignoreCase: Boolean): Int = StringsKt__StringsJVMKt.compareTo(this, other, ignoreCase);

public fun String.equals(other: String, ignoreCase: Boolean): Boolean = StringsKt__StringsJVMKt.equals(this, other, ignoreCase);

/**
 * Returns null for non-numeric text and for values out of range; for example "2147483648" gives
 * null for Int.
 */
public fun String.toIntOrNull(): Int? = StringsKt__StringNumberConversionsKt.toIntOrNull(this);

public fun String.toLongOrNull(): Long? = StringsKt__StringNumberConversionsKt.toLongOrNull(this);

/**
 * A limit of 0 means no limit, and empty pieces are kept; for example "a,b,,c".split(",") gives a,
 * b, an empty string, and c.
 */
fun CharSequence.split(vararg delimiters: String, ignoreCase: Boolean = false, limit: Int = 0): List<String> = StringsKt__StringsKt.split(this, delimiters, ignoreCase, limit);

fun CharSequence.split(vararg delimiters: Char, ignoreCase: Boolean = false, limit: Int = 0): List<String> = StringsKt__StringsKt.split(this, delimiters, ignoreCase, limit);

/**
 * Removes the smallest common indent of the non-blank lines, and drops the first and last lines
 * when they are blank.
 */
fun String.trimIndent(): String = StringsKt__IndentKt.trimIndent(this);

@Throws(IOException::class)
internal fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) = StringsKt__AppendableKt.appendElement(this, element, transform);
