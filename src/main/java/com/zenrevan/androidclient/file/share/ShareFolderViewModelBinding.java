package com.zenrevan.androidclient.file.share;

import checks.Preconditions;
import providers.AppInjector;

public abstract class ShareFolderViewModelBinding implements AppInjector {
  /**
   * The key returns a constant string, so this null check never fails.
   */
  public static String resolveViewModelClassName() {
    return (String) Preconditions.checkNotNull(ShareFolderViewModelKey.viewModelClassName());
  }
}
