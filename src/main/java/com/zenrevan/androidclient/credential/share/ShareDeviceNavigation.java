/*
 * Builds navigation directions for the share-device screen: the shared ShareDeviceActions instance
 * returns, from mainAction, a direction carrying only the ViewIds.toMain action id and no
 * arguments.
 */
package com.zenrevan.androidclient.credential.share;

import androidx.navigation.NavDirections;
import androidx.navigation.ActionOnlyNavDirections;
import app.resources3.ViewIds;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ShareDeviceNavigation {

  /**
   * Created through the marker constructor because the no-argument constructor is private.
   */
  public static final ShareDeviceActions actions = new ShareDeviceActions(null);

  public static final class ShareDeviceActions {
    public final NavDirections mainAction() {
      return new ActionOnlyNavDirections(
          ViewIds.toMain
      );
    }

    private ShareDeviceActions() {
      super();
    }

    public /* synthetic */ ShareDeviceActions(final DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
