package com.zenrevan.androidclient.credential.share;

import navigation.DialogSpec;
import navigation.NavigationAction;
import app.resources3.ViewIds;
import app.support.ConstructorMarker;

public abstract class ShareDeviceNavigation {

  /**
   * One shared instance. Actions hold no state, and each call builds a new action.
   */
  public static final ShareDeviceActions actions = new ShareDeviceActions(null);

  public static final class ShareDeviceActions {
    public final DialogSpec mainAction() {
      return new NavigationAction(
          ViewIds.toMain
      );
    }

    private ShareDeviceActions() {
      super();
    }

    /**
     * Only the static field uses this; the marker argument is ignored.
     */
    public /* synthetic */ ShareDeviceActions(final ConstructorMarker constructorMarker) {
      this();
    }
  }
}
