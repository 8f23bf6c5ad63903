package com.evvitia.filesystems.util.ui

import androidx.appcompat.app.AlertDialog
import app.events.ThemeColors

/**
 * Readies a dialog that a UiAction built before it is shown: on a TV its button takes the focus.
 */
object DialogHelper {

    fun prepare(dialog: AlertDialog): AlertDialog {
        ThemeColors.requestTvFocus(dialog)
        return dialog
    }
}
