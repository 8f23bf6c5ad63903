/*
 * Exposes that class name as the ViewModel key, passing it through Dagger's check that a provided
 * value is not null.
 */
package com.zenrevan.androidclient.file.action.createrename;

public abstract class NkSelectFileNameViewModelKeys implements javax.inject.Provider {
  public static String getViewModelKey() {
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(NkSelectFileNameViewModelClassName.getClassName());
  }
}
