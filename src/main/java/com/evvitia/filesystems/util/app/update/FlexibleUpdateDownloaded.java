package com.evvitia.filesystems.util.app.update;

import ui.base.StaticHolder;

/**
 * Indicates that a flexible update finished downloading.
 */
public final class FlexibleUpdateDownloaded extends StaticHolder {
  /**
   * Sole instance; the private constructor means no other is ever created.
   */
  public static final FlexibleUpdateDownloaded INSTANCE = new FlexibleUpdateDownloaded();

  private FlexibleUpdateDownloaded() {
    super(null);
  }
}
