/*
 * Kotlin wrappers over the static view helpers in UiExtensionsKt: each extension passes its
 * receiver as the first argument, and a few plain functions call back through those extensions.
 * Functions whose JVM signatures would clash get @JvmName. The nullable overloads clear the text
 * or the error themselves and never forward a null.
 */
package com.evvitia.filesystems.util.ui

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

// The view helpers of UiExtensionsKt as Kotlin extensions, so Kotlin files can import them.

fun View.setGone() = UiExtensionsKt.setGone(this)

fun View.setVisible() = UiExtensionsKt.setVisible(this)

fun View.setInvisible() = UiExtensionsKt.setInvisible(this)

/**
 * setGone(view) and View.setGone() would both compile to setGone(View), so the JVM name is changed
 * to keep the two apart.
 */
@JvmName("setGoneView")
fun setGone(view: View) = view.setGone()

@JvmName("setVisibleView")
fun setVisible(view: View) = view.setVisible()

fun View.setVisibleOrGone(visible: Boolean) = UiExtensionsKt.setVisibleOrGone(this, visible)

fun View.setVisibility(visible: Boolean) = setVisibleOrGone(visible)

fun View.setVisibleOrInvisible(visible: Boolean) = UiExtensionsKt.setVisibleOrInvisible(this, visible)

fun EditText.requestFocusAndShowKeyboard() = UiExtensionsKt.requestFocusAndShowKeyboard(this)

fun View.setOnViewClick(listener: () -> Unit) = UiExtensionsKt.setOnViewClick(this, listener)

fun MenuItem.setOnMenuItemClick(listener: () -> Unit) = UiExtensionsKt.setOnMenuItemClick(this, listener)

fun EditText.setOnInputDone(onInputDone: () -> Unit) = UiExtensionsKt.setOnInputDone(this, onInputDone)

fun TextInputLayout.setErrorText(textItem: UiText) = UiExtensionsKt.setErrorText(this, textItem)

fun TextView.bindText(textItem: UiText) = UiExtensionsKt.bindText(this, textItem)

fun EditText.addAfterTextChangedListener(afterTextChanged: (String) -> Unit) =
    UiExtensionsKt.addAfterTextChangedListener(this, afterTextChanged)

fun String.toPlainText(): PlainUiText = UiExtensionsKt.toPlainText(this)

fun EditText.getTextValue(): String = UiExtensionsKt.getTextValue(this)

fun EditText.trimText(): String = UiExtensionsKt.trimText(this)

val emptyText: PlainUiText
    get() = UiTexts.getEmptyText()

/**
 * A null item clears the view's text through the member setter, and a non-null item is bound as
 * usual.
 */
fun TextView.setText(textItem: UiText?) {
    if (textItem != null) bindText(textItem) else text = null
}

fun View.setPresence(visible: Boolean) = setVisibleOrGone(visible)

// The same helpers in the static form of UiExtensionsKt, for Kotlin callers that pass the view first.

@JvmName("bindTextOf")
fun bindText(textView: TextView, textItem: UiText) = textView.bindText(textItem)

@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

fun MenuItem.onMenuItemClick(listener: () -> Unit) = setOnMenuItemClick(listener)

/** A null text clears the error. */
@JvmName("setErrorTextOrClear")
fun TextInputLayout.setErrorText(textItem: UiText?) {
    // Inside this branch textItem is smart-cast to UiText, so the call picks the non-null overload
    // rather than recursing into this one.
    if (textItem != null) setErrorText(textItem) else error = null
}
