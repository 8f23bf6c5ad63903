package com.zenrevan.androidclient.credential.welcome;

import checks.NullChecks;

import inject.AppInjector;

public abstract class WelcomeViewModelLookup implements AppInjector {

  /**
   * Returns the view model key and fails at once if it is ever null.
   */
  public static String resolveViewModelName() {
    return NullChecks.checkNotNull(
        WelcomeViewModelKey.viewModelName()
    );
  }
}
