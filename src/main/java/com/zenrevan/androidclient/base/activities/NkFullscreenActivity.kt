/*
 * Base activity for fullscreen screens that delegates showing, hiding and delayed auto-hide of the
 * system UI to one SystemUiHider, whose shown and hidden callbacks are forwarded to the open hooks
 * subclasses override.
 */
package com.zenrevan.androidclient.base.activities

import com.evvitia.filesystems.util.ui.SystemUiHider

abstract class NkFullscreenActivity : NkBaseActivity {
    private val windowHider = SystemUiHider(this,
        { onSystemUiShown() },
        { onSystemUiHidden() }
    )

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)


    /**
     * Read fresh from the hider on each access, so it reflects the current pending state.
     */
    val shouldBeHidden: Boolean
        get() = windowHider.isAutoHidePending

    open fun hideSystemUI() {
        windowHider.hideSystemUi()
    }

    fun hideSystemUiDelayed() {
        windowHider.scheduleAutoHide()
    }

    fun removeHideUiRequests() {
        windowHider.cancelAutoHide()
    }

    open fun onSystemUiHidden() {

    }

    open fun onSystemUiShown() {

    }

    open fun showSystemUI() {
        windowHider.showSystemUi()
    }
}
