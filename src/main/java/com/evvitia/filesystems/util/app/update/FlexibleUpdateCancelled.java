package com.evvitia.filesystems.util.app.update;

import ui.base.StaticHolder;

/**
 * Indicates that a flexible update was cancelled.
 */
public final class FlexibleUpdateCancelled extends StaticHolder {
  /**
   * Sole instance; the private constructor means no other is ever created.
   */
  public static final FlexibleUpdateCancelled INSTANCE = new FlexibleUpdateCancelled();

  private FlexibleUpdateCancelled() {
    super(null);
  }
}
