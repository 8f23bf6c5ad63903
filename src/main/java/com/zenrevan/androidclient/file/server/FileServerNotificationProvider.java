package com.zenrevan.androidclient.file.server;

import x4.AppInjector;

public abstract class FileServerNotificationProvider implements AppInjector {
  /**
   * Returns a new instance on every call, with no caching.
   */
  public static FileServerNotification createNotification() {
    return new FileServerNotification();
  }
}
