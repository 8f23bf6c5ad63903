package playback;

/**
 * What the playback controls (buttons, seek bar, cover pager) ask of a player: the audio player and the
 * video player presenter implement it.
 */
public interface PlaybackController {
    void pausePlayback();

    void resumePlayback();

    void seekTo(int position);

    void selectNextTrack();

    void selectPreviousTrack();
}
