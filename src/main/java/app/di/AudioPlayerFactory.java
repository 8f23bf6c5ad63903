/*
 * Static provider bridge for the audio player: forwards the player holder, logger, track
 * repository and playback preferences to AppModule2.provideAudioPlayer, which rejects null
 * arguments, and throws if the module returns null.
 */
package app.di;

import com.evvitia.viewers.media.MediaPlayerHolder;
import preferences.PlaybackPreferences;

import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.media.audio.model.AudioTrackRepository;
import com.evvitia.viewers.media.audio.model.FsAudioPlayer;

public abstract class AudioPlayerFactory implements javax.inject.Provider {
    public static FsAudioPlayer provideAudioPlayer(AppModule2 appModule2, MediaPlayerHolder audioPlayerHolder, AppLogger appLogger, AudioTrackRepository audioTrackRepository, PlaybackPreferences nowPlayingPresenter) {
        return (FsAudioPlayer) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideAudioPlayer(audioPlayerHolder, appLogger, audioTrackRepository, nowPlayingPresenter));
    }
}
