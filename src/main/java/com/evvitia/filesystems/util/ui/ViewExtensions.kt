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
