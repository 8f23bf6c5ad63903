/*
 * Creates a new FileServerNotification on each call, with no caching.
 */
package com.zenrevan.androidclient.file.server;

import javax.inject.Provider;

public abstract class FileServerNotificationProvider implements Provider {
  public static FileServerNotification createNotification() {
    return new FileServerNotification();
  }
}
