/*
 * Registers the app's four notification channels on API 26 and later. The constructor reads each
 * channel's user-visible name from string resources once. createChannels then pairs those names
 * with the fixed ids from ChannelId and registers each channel with no sound. BaseNotifier builds
 * its notifications on these same ids through ChannelId, so the two must stay in step.
 */
package com.zenrevan.androidclient.base.notifications;

import kotlin.jvm.internal.Intrinsics;

import app.resources3.StringIds;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import kotlin.NoWhenBranchMatchedException;

public final class NotificationHelper {
    private final String audioChannelName;
    private final String fileOperationsChannelName;
    private final String fileProviderChannelName;
    private final String fileServerChannelName;
    private final NotificationManager notificationManager;

    /**
     * Each constant maps to a fixed id string. Changing an id makes the system treat it as a new
     * channel, and the old channel stays registered on devices that already had it.
     */
    public enum ChannelId {
        FILE_SERVER,
        FILE_OPERATIONS,
        AUDIO,
        FILE_PROVIDER;

        public final String getChannelId() {
            switch (this) {
                case FILE_SERVER:
                    return "nokl_file_server_notification_channel";
                case FILE_OPERATIONS:
                    return "nokl_file_operations_notification_channel";
                case AUDIO:
                    return "nokl_audio_notification_channel";
                case FILE_PROVIDER:
                    return "nokl_file_provider_notification_channel";
                // This branch can't be reached while the switch handles all four constants; it
                // would only be reached by a constant added without an id.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    public NotificationHelper(Application app, NotificationManager notificationManager) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        this.notificationManager = notificationManager;
        String string = app.getResources().getString(StringIds.notification_file_server_channel);
        Intrinsics.checkNotNullExpressionValue(string, "app.resources.getString(\u2026tion_file_server_channel)");
        this.fileServerChannelName = string;
        String string2 = app.getResources().getString(StringIds.notification_file_operations_channel);
        Intrinsics.checkNotNullExpressionValue(string2, "app.resources.getString(\u2026_file_operations_channel)");
        this.fileOperationsChannelName = string2;
        String string3 = app.getResources().getString(StringIds.notification_file_provider_channel);
        Intrinsics.checkNotNullExpressionValue(string3, "app.resources.getString(\u2026on_file_provider_channel)");
        this.fileProviderChannelName = string3;
        String string4 = app.getResources().getString(StringIds.notification_audio_channel);
        Intrinsics.checkNotNullExpressionValue(string4, "app.resources.getString(\u2026tification_audio_channel)");
        this.audioChannelName = string4;
    }

    public final void createChannels() {
        // NotificationChannel exists only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel(ChannelId.FILE_SERVER.getChannelId(), this.fileServerChannelName, 3);
            // File operations gets importance 2, one step below the 3 given to the other three
            // channels, so its notifications are less prominent.
            createChannel(ChannelId.FILE_OPERATIONS.getChannelId(), this.fileOperationsChannelName, 2);
            createChannel(ChannelId.FILE_PROVIDER.getChannelId(), this.fileProviderChannelName, 3);
            createChannel(ChannelId.AUDIO.getChannelId(), this.audioChannelName, 3);
        }
    }

    private final void createChannel(String channelId, String channelName, int importance) {
        // Once a channel with this id exists, the system keeps the user's settings for it, so
        // later changes to importance or sound here don't reach existing installs.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // Passing null for both the sound and its audio attributes makes the channel silent.
        channel.setSound(null, null);
        this.notificationManager.createNotificationChannel(channel);
    }
}
