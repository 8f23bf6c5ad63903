package app.events

import com.evvitia.filesystems.util.ui.UiText

/**
 * Toast request holding non-null text and a duration value.
 */
class ToastAction(
    val text: UiText,
    // A defaulted duration gives 1.
    val duration: Int = 1
) : UiAction(null)
