package audio

import android.app.Application
import app.media.MediaApi
import app.media.VlcHolder
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.viewers.media.FsMediaPlayer
import com.evvitia.viewers.media.MediaPlayerHolder
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.video.VideoPlayerHolder

/**
 * The audio player's holder: the counterpart of [VideoPlayerHolder] with the player type fixed to
 * Audio, reading the same buffering and decoding settings.
 */
class AudioPlayerHolder(
    operationsApi: FileOperations,
    mediaApi: MediaApi,
    logger: AppLogger,
    preferences: NoklPreferences,
    app: Application,
    vlcHolder: VlcHolder
) : MediaPlayerHolder(
    operationsApi, mediaApi, logger, app, VideoPlayerHolder.PlayerSettingsProvider(preferences), vlcHolder,
    FsMediaPlayer.Type.Audio
)
