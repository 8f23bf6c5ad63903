package com.evvitia.filesystems.util.app.update;

import ui.base.StaticHolder;

/**
 * Indicates that the app was updated.
 */
public final class AppUpdated extends StaticHolder {
  /**
   * Sole instance; the private constructor means no other is ever created.
   */
  public static final AppUpdated INSTANCE = new AppUpdated();
  private AppUpdated() {
    super(null);
  }
}
