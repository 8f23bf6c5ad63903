/*
 * Builds the notification shown for audio playback. With no track it returns a plain placeholder
 * with the app icon and name. Otherwise it returns a media-style notification showing the track's
 * cover, title and artist, plus three buttons: previous, play-or-pause and next. Tapping the
 * notification opens the player activity, and dismissing it sends a stop code to the player
 * service. Every button and the dismiss intent are service PendingIntents that carry an integer
 * code in the "action_audio_management" extra. The same code is also the request code, so each
 * intent stays distinct from the others.
 */
package audio.notification;

import app.resources3.DrawableIds;
import app.resources3.StringIds;
import kotlin.jvm.internal.Intrinsics;
import app.audio.track.AudioTrack;
import playback.AudioNotificationProvider;
import androidx.media.app.NotificationCompat.MediaStyle;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zenrevan.androidclient.audio.NkAudioPlayerActivity;
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService;
import com.zenrevan.androidclient.base.notifications.NotificationHelper;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.viewers.media.Playback;

public final class AudioNotificationFactory implements AudioNotificationProvider {

    /**
     * Serves as the context for every builder, string lookup and PendingIntent created here.
     */
    private final Application app;

    public AudioNotificationFactory(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
    }

    /**
     * Used only when there is no track. It has just an icon and the app name, with no actions or
     * intents.
     */
    private final Notification defaultNotification() {
        Notification notification = new NotificationCompat.Builder(app, NotificationHelper.ChannelId.AUDIO.getChannelId()).setSmallIcon(DrawableIds.ic_logo_vectorized)
                .setContentTitle(app.getString(StringIds.app_name)).build();
        Intrinsics.checkNotNullExpressionValue(notification, "Builder(app, Notificatio\u2026me))\n            .build()");
        return notification;
    }

    private final Notification buildNotification(AudioTrack track, Playback.State playbackState) {
        Notification notification = new NotificationCompat.Builder(app, NotificationHelper.ChannelId.AUDIO.getChannelId()).setStyle(new MediaStyle())
                .setLargeIcon(track.getCoverImage()).setSmallIcon(DrawableIds.ic_logo_vectorized)

                .setContentTitle(track.getSongName().length() == 0 ? FsUrl.Companion.lastSegment(track.getFullRemoteUrl()) : track.getSongName())
                .setContentText(track.getArtistName().length() > 0 ? track.getArtistName() : null)


                .setContentIntent(contentIntent())
                .setDeleteIntent(stopIntent())

                .addAction(previousAction())
                .addAction(pickPlaybackAction(playbackState))
                .addAction(nextAction())

                .build();
        Intrinsics.checkNotNullExpressionValue(notification, "Builder(app, Notificatio\u2026n())\n            .build()");
        return notification;
    }

    private final NotificationCompat.Action pickPlaybackAction(Playback.State playbackState) {
        // Playback that is already PLAYING or still PREPARING gets a pause button. Every other
        // state, including a stopped player, gets a resume button.
        return (playbackState == Playback.State.PLAYING || playbackState == Playback.State.PREPARING) ? pauseAction() : playAction();
    }

    private final PendingIntent actionToService(int actionId) {
        Intent intent = new Intent(app, NkAudioPlayerService.class);
        intent.putExtra("action_audio_management", actionId);
        // Reusing the action code as the request code keeps the five service intents apart. With a
        // shared request code they would match each other and overwrite each other's extras.
        PendingIntent service = PendingIntent.getService(app, actionId, intent, pendingIntentFlags());
        Intrinsics.checkNotNullExpressionValue(service, "getService(app, actionId\u2026eatePendingIntentFlags())");
        return service;
    }

    private final PendingIntent actionToActivity(Intent intent) {
        // Only one activity intent exists, so a fixed request code of 0 is enough.
        PendingIntent activity = PendingIntent.getActivity(app, 0, intent, pendingIntentFlags());
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(app, 0, inte\u2026eatePendingIntentFlags())");
        return activity;
    }

    /**
     * The result is the first flag below API 23, and the first flag combined with a second bit
     * from API 23 on.
     */
    private final int pendingIntentFlags() {
        int flags = 134217728;
        if (Build.VERSION.SDK_INT >= 23) {
            flags = 67108864 | 134217728;
        }
        return flags;
    }

    private final PendingIntent contentIntent() {
        return actionToActivity(new Intent(app, NkAudioPlayerActivity.class));
    }

    private final PendingIntent stopIntent() {
        return actionToService(104);
    }

    private final NotificationCompat.Action createAction(int icon, String title, Integer actionId) {
        // A null code gives a button with no intent attached. Every current caller passes a code.
        return new NotificationCompat.Action(icon, title, actionId != null ? actionToService(actionId.intValue()) : null);
    }

    private final NotificationCompat.Action nextAction() {
        return createAction(DrawableIds.ic_media_next_black, "Play next track", 102);
    }

    private final NotificationCompat.Action pauseAction() {
        return createAction(DrawableIds.ic_pause_black, "Pause playback", 101);
    }

    private final NotificationCompat.Action playAction() {
        return createAction(DrawableIds.ic_play_black, "Resume playback", 100);
    }

    private final NotificationCompat.Action previousAction() {
        return createAction(DrawableIds.ic_media_prev_black, "Play previous track", 103);
    }


    @Override
    public Notification createNotification(AudioTrack track, Playback.State playbackState) {
        Intrinsics.checkNotNullParameter(playbackState, "playbackState");
        if (track == null) {
            return defaultNotification();
        }
        return buildNotification(track, playbackState);
    }
}
