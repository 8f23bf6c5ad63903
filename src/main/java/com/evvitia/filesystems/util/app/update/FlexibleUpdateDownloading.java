package com.evvitia.filesystems.util.app.update;

import ui.base.StaticHolder;

/**
 * Indicates that a flexible update is being downloaded.
 */
public final class FlexibleUpdateDownloading extends StaticHolder {
  /**
   * Sole instance; the private constructor means no other is ever created.
   */
  public static final FlexibleUpdateDownloading INSTANCE = new FlexibleUpdateDownloading();

  private FlexibleUpdateDownloading() {
    super(null);
  }
}
