/*
 * Returns the ShareFolderViewModel class name from ShareFolderViewModelKey, throwing
 * NullPointerException if that name were null.
 */
package com.zenrevan.androidclient.file.share;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class ShareFolderViewModelBinding implements Provider {
  public static String resolveViewModelClassName() {
    return (String) Preconditions.checkNotNull(ShareFolderViewModelKey.viewModelClassName());
  }
}
