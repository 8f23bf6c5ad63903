package com.zenrevan.androidclient.gallery;

import checks.Preconditions;
import providers.AppInjector;

public abstract class NkImageViewerViewModelBinding implements AppInjector {
  public static String resolveViewModelClassName() {
    // The key returns a constant string, so this null check never fails.
    return (String) Preconditions.checkNotNull(NkImageViewerViewModelKey.viewModelClassName());
  }
}
