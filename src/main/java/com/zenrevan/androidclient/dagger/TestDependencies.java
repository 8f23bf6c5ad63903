/*
 * Holds the file server manager, preferences and account storage for tests. The constructor asks
 * the application component to fill the public @Inject fields, so each is set once construction
 * returns. Getters throw with the field name if a field is still null rather than returning null,
 * and setters let a test replace any of them.
 */
package com.zenrevan.androidclient.dagger;

import app.di.StrictModeWrapper;

import kotlin.jvm.internal.Intrinsics;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import com.zenrevan.androidclient.file.server.NoklServerManager;
import com.evvitia.filesystems.user.account.UserAccountStorage;

public final class TestDependencies {
  public TestDependencies() {
    super();
    // Fields are filled in by the application's dependency component.
    StrictModeWrapper.getAppComponent().inject(this);
  }

  @javax.inject.Inject
  public NoklServerManager fileServer;

  @javax.inject.Inject
  public NoklPreferences preferences;

  public final NoklServerManager getFileServer() {
    NoklServerManager noklServerManager;
    noklServerManager = this.fileServer;
    // A read before injection is reported through throwUninitializedPropertyAccessException with the field name, instead
    // of handing back null.
    if (noklServerManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException(
          "fileServer"
      );
    }
    return noklServerManager;
  }

  public final NoklPreferences getPreferences() {
    NoklPreferences noklPreferences;
    noklPreferences = this.preferences;
    // Same uninitialized-read check as getFileServer, naming preferences.
    if (noklPreferences == null) {
      Intrinsics.throwUninitializedPropertyAccessException(
          "preferences"
      );
    }
    return noklPreferences;
  }

  public final void setFileServer(final NoklServerManager noklServerManager) {
    // Replaces the injected instance; passing null makes getFileServer throw again.
    this.fileServer = noklServerManager;
  }

  public final void setPreferences(final NoklPreferences noklPreferences) {
    this.preferences = noklPreferences;
  }

  @javax.inject.Inject
  public UserAccountStorage userAccountStorage;

  public final UserAccountStorage getUserAccountStorage() {
    UserAccountStorage storage;
    storage = this.userAccountStorage;
    // Same uninitialized-read check, naming userAccountStorage.
    if (storage == null) {
      Intrinsics.throwUninitializedPropertyAccessException(
          "userAccountStorage"
      );
    }
    return storage;
  }

  public final void setUserAccountStorage(final UserAccountStorage storage) {
    this.userAccountStorage = storage;
  }
}
