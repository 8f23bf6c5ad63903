package com.zenrevan.androidclient.file.browser;

import w4.Preconditions;

import x4.AppInjector;

public abstract class NkFileBrowserViewModelKeyModule implements AppInjector {
  /**
   * The view model key is its fully qualified class name.
   */
  public static String viewModelKey() {
    return (String) Preconditions.checkNotNull(NkFileBrowserViewModelClassName.viewModelClassName());
  }
}
