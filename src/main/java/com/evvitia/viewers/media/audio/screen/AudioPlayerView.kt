/*
 * Declares a view contract whose visibility can be set, with a completion callback that defaults
 * to doing nothing.
 */
package com.evvitia.viewers.media.audio.screen

interface AudioPlayerView {

    fun setVisibility(visible: Boolean, callback: () -> Unit = { })

}
