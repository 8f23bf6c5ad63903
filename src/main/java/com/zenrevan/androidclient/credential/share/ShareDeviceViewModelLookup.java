/*
 * Returns the ShareDeviceViewModel name key, passed through Dagger's not-null check for values
 * from providers.
 */
package com.zenrevan.androidclient.credential.share;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public abstract class ShareDeviceViewModelLookup implements Provider {

  public static String resolveViewModelName() {
    return Preconditions.checkNotNullFromProvides(
        ShareDeviceViewModelKey.viewModelName()
    );
  }
}
