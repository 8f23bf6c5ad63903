/*
 * Builds argument-free navigation directions for the welcome screen through one shared
 * WelcomeActions instance: mainAction, registerAction and loginAction each wrap only their ViewIds
 * action id.
 */
package com.zenrevan.androidclient.credential.welcome;

import androidx.navigation.NavDirections;
import androidx.navigation.ActionOnlyNavDirections;
import app.resources3.ViewIds;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WelcomeNavigation {

  /**
   * Created through the marker constructor because the no-argument constructor is private, so this
   * field is the only instance built here.
   */
  public static final WelcomeActions actions = new WelcomeActions(null);

  public static final class WelcomeActions {
    public final NavDirections mainAction() {
      return new ActionOnlyNavDirections(
          ViewIds.toMain
      );
    }

    public final NavDirections registerAction() {
      return new ActionOnlyNavDirections(
          ViewIds.toRegister
      );
    }

    public final NavDirections loginAction() {
      return new ActionOnlyNavDirections(
          ViewIds.toLogin
      );
    }

    private WelcomeActions() {
      super();
    }

    public /* synthetic */ WelcomeActions(final DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
