/*
 * Assigns the logger, notification and server manager to NoklServerService fields, one static
 * setter per field, each writing directly with no null check.
 */
package com.zenrevan.androidclient.file.server;

import com.evvitia.filesystems.util.log.AppLogger;

import dagger.MembersInjector;

public abstract class NoklServerService_MembersInjector implements MembersInjector {
  public static void injectLogger(NoklServerService instance, AppLogger logger) {
    instance.appLogger = logger;
  }

  public static void injectNotificationBuilder(NoklServerService instance, FileServerNotification notificationBuilder) {
    instance.noklServerNotification = notificationBuilder;
  }

  public static void injectServerManager(NoklServerService instance, NoklServerManager serverManager) {
    instance.serverManager = serverManager;
  }
}
