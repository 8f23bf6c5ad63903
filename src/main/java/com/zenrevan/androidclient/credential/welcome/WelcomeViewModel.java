/*
 * Records in preferences that the welcome screen has been seen; markWelcomeSeen only ever sets the
 * flag to true and nothing here clears it.
 */
package com.zenrevan.androidclient.credential.welcome;

import javax.inject.Inject;
import androidx.lifecycle.ViewModel;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;

public final class WelcomeViewModel extends ViewModel {
  private final NoklPreferences preferences;

  @Inject
  public WelcomeViewModel(
    final NoklPreferences preferences
  ) {
    super();
    this.preferences = preferences;
  }

  public final void markWelcomeSeen() {
    this.preferences.setWelcomeScreenSkipped(true);
  }
}
