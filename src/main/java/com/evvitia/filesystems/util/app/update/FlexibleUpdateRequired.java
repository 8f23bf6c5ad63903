/*
 * State holder carrying the Play Core AppUpdateInfo for a flexible update; the value is set once
 * in the constructor and returned unchanged by getAppUpdateInfo.
 */
package com.evvitia.filesystems.util.app.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import kotlin.jvm.internal.Intrinsics;

import ui.base.StaticHolder;

/**
 * Indicates that a new version is available for a flexible update.
 */
public final class FlexibleUpdateRequired extends StaticHolder {
  private AppUpdateInfo appUpdateInfo;
  public FlexibleUpdateRequired(AppUpdateInfo appUpdateInfo) {
    super(null);
    // Null is rejected before assignment, so the getter never returns null.
    Intrinsics.checkNotNullParameter(appUpdateInfo, "appUpdateInfo");
    this.appUpdateInfo = appUpdateInfo;
  }

  public final AppUpdateInfo getAppUpdateInfo() {
    return appUpdateInfo;
  }
}
