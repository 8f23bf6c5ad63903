package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.util.ui.UiText

/**
 * An error shown in place of a listing, with the text of its button and what the button does.
 */
class ErrorViewState(
    val errorText: UiText,
    val retryText: UiText,
    val retryAction: () -> Unit
)
