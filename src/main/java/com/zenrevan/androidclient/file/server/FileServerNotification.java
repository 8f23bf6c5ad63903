/*
 * Builds the file server's status notification on the FILE_SERVER channel. The constructor sets up
 * the builder from getCompatBuilder once with a title, no sound, low priority, the logo icon and a
 * tap action opening MainActivity. Each buildNotification call then sets the content text for the
 * given worker state and builds from that same builder.
 */
package com.zenrevan.androidclient.file.server;

import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.zenrevan.androidclient.base.notifications.BaseNotifier;
import com.zenrevan.androidclient.base.notifications.NotificationHelper;
import com.zenrevan.androidclient.main.MainActivity;
import com.evvitia.filesystems.util.worker.StatefulWorker;

import kotlin.NoWhenBranchMatchedException;

import app.resources3.DrawableIds;
import app.resources3.StringIds;

public final class FileServerNotification extends BaseNotifier {
  private final NotificationHelper.ChannelId channelId = NotificationHelper.ChannelId.FILE_SERVER;

  public FileServerNotification() {
    // Intent must launch main activity.
    Intent intent = new Intent(getContext(), MainActivity.class)
      .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_IMMUTABLE is added only from API 23, where it exists; UPDATE_CURRENT updates an
    // existing pending intent with the same request code 0.
    int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
      ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
      : PendingIntent.FLAG_UPDATE_CURRENT;
    PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, pendingFlags);
    // 0xFFFFFFFF is -1 as an int, the low priority level.
    getCompatBuilder()
      .setContentTitle(getContext().getText(StringIds.nokl_file_server))
      .setSound(null)
      .setPriority(0xFFFFFFFF)
      .setSmallIcon(DrawableIds.ic_logo_vectorized)
      .setContentIntent(pendingIntent);
  }

  public Notification buildNotification(StatefulWorker.State state) {
    Intrinsics.checkNotNullParameter(state, "state");
    // Text is set on the shared builder, so each call replaces the previous state's text.
    Notification notification = getCompatBuilder().setContentText(getStatusText(state)).build();
    Intrinsics.checkNotNullExpressionValue(notification, "builder\n            .set\u2026te))\n            .build()");
    return notification;
  }

  private String getStatusText(StatefulWorker.State state) {
    int stringRes;
    // Each worker state maps to one string resource; an unlisted value throws
    // NoWhenBranchMatchedException.
    switch (state) {
      case Starting:
        stringRes = StringIds.starting;
        break;
      case Started:
        stringRes = StringIds.serving_files;
        break;
      case Stopping:
        stringRes = StringIds.stopping;
        break;
      case Stopped:
        stringRes = StringIds.stopped;
        break;
      case Error:
        stringRes = StringIds.error;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    String string = getApp().getString(stringRes);
    Intrinsics.checkNotNullExpressionValue(string, "app.getString(stringRes)");
    return string;
  }

  @Override
  protected NotificationHelper.ChannelId getChannelId() {
    return this.channelId;
  }
}
