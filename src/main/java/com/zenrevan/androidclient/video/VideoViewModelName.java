/*
 * Supplies the fully qualified class name of the video player view model.
 */
package com.zenrevan.androidclient.video;

public abstract class VideoViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.video.NkVideoPlayerViewModel";
    }
}
