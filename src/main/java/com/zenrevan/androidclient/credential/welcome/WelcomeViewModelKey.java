/*
 * Supplies the fully qualified WelcomeViewModel class name as a key.
 */
package com.zenrevan.androidclient.credential.welcome;

public abstract class WelcomeViewModelKey {

  public static String viewModelName() {
    return "com.zenrevan.androidclient.credential.welcome.WelcomeViewModel";
  }
}
