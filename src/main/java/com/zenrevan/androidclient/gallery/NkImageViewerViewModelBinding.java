/*
 * Returns the NkImageViewerViewModel class name from NkImageViewerViewModelKey, throwing
 * NullPointerException if that name were null.
 */
package com.zenrevan.androidclient.gallery;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class NkImageViewerViewModelBinding implements Provider {
  public static String resolveViewModelClassName() {
    return (String) Preconditions.checkNotNull(NkImageViewerViewModelKey.viewModelClassName());
  }
}
