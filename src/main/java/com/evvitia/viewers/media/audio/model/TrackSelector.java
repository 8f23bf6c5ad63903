/*
 * Declares track selection on top of PlaybackController, plus a helper that fills in the default
 * for the boolean argument. The caller passes a bit mask saying which arguments were left out. The
 * helper applies those defaults and then forwards to selectTrack.
 */
package com.evvitia.viewers.media.audio.model;

import playback.PlaybackController;
import app.audio.track.AudioTrack;

public interface TrackSelector extends PlaybackController {

    abstract class TrackSelectorDefaults {

        // Bit 2 of the mask means the caller left the second argument at its default (false).
        public static void selectTrack$default(TrackSelector trackSelector, AudioTrack audioTrack, boolean z, int i, Object obj) {
            // A non-null last argument is rejected with UnsupportedOperationException, which
            // reports that super calls with default arguments are unsupported.
            if (obj == null) {
                // Example: with i = 2 and z = true, the track is still selected with false. With i
                // = 0, z is kept as passed.
                if ((i & 2) != 0) {
                    z = false;
                }
                trackSelector.selectTrack(audioTrack, z);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectTrack");
        }
    }

    void selectTrack(AudioTrack audioTrack, boolean z);
}
