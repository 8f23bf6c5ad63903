/*
 * Declares the injection entry point that Hilt_NkVideoPlayerActivity casts its generated component
 * to.
 */
package com.zenrevan.androidclient.video;

public interface VideoPlayerComponent {
    void injectActivity(NkVideoPlayerActivity activity);
}
