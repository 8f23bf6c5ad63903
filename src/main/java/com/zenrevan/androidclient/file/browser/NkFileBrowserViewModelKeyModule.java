/*
 * Returns the view model key: the NkFileBrowserViewModelClassName string, checked for null first.
 */
package com.zenrevan.androidclient.file.browser;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public abstract class NkFileBrowserViewModelKeyModule implements Provider {
  public static String viewModelKey() {
    return (String) Preconditions.checkNotNull(NkFileBrowserViewModelClassName.viewModelClassName());
  }
}
