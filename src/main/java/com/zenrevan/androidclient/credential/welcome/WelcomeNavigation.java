package com.zenrevan.androidclient.credential.welcome;

import navigation.DialogSpec;
import navigation.NavigationAction;
import app.resources3.ViewIds;
import app.support.ConstructorMarker;

/**
 * Destinations reachable from the welcome screen: main, register and login.
 */
public abstract class WelcomeNavigation {

  /**
   * One shared instance. Actions hold no state, and each call builds a new action.
   */
  public static final WelcomeActions actions = new WelcomeActions(null);

  public static final class WelcomeActions {
    public final DialogSpec mainAction() {
      return new NavigationAction(
          ViewIds.toMain
      );
    }

    public final DialogSpec registerAction() {
      return new NavigationAction(
          ViewIds.toRegister
      );
    }

    public final DialogSpec loginAction() {
      return new NavigationAction(
          ViewIds.toLogin
      );
    }

    private WelcomeActions() {
      super();
    }

    /**
     * Only the static field uses this; the marker argument is ignored.
     */
    public /* synthetic */ WelcomeActions(final ConstructorMarker constructorMarker) {
      this();
    }
  }
}
