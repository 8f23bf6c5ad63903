/*
 * Specializes MediaPlayerHolder for video, fixing the player type to Video and supplying a player
 * configuration backed by user preferences. The buffering length in seconds and the hardware
 * decoding switch come from NoklPreferences through PlayerSettingsProvider.
 */
package com.zenrevan.androidclient.video;

import app.media.MediaApi;
import kotlin.jvm.internal.Intrinsics;
import app.media.VlcHolder;

import android.app.Application;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.media.FsMediaPlayer;
import com.evvitia.viewers.media.MediaPlayerHolder;

public final class VideoPlayerHolder extends MediaPlayerHolder {

    /**
     * Holds no copies of the settings: each getter reads the preferences at call time, so a
     * changed preference is seen the next time the player asks.
     */
    public static final class PlayerSettingsProvider implements FsMediaPlayer.PlayerConfig {
        private final NoklPreferences preferences;

        public PlayerSettingsProvider(NoklPreferences preferences) {
            Intrinsics.checkNotNullParameter(preferences, "preferences");
            this.preferences = preferences;
        }

        @Override
        public int getCachingSeconds() {
            return this.preferences.getMediaBufferingLengthSec();
        }

        @Override
        public boolean getHardwareDecodingEnabled() {
            return this.preferences.getEnableMediaHardwareDecoding();
        }
    }

    public VideoPlayerHolder(FileOperations operationsApi, MediaApi mediaApi, AppLogger logger, NoklPreferences preferences, Application app, VlcHolder vlcHolder) {
        // The preferences are wrapped before the null checks below run; a null preferences is
        // still rejected, by PlayerSettingsProvider's own check.
        super(operationsApi, mediaApi, logger, app, new PlayerSettingsProvider(preferences), vlcHolder, FsMediaPlayer.Type.Video);
        Intrinsics.checkNotNullParameter(operationsApi, "operationsApi");
        Intrinsics.checkNotNullParameter(mediaApi, "mediaApi");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(vlcHolder, "vlcHolder");
    }
}
