/*
 * Single injection entry point that Hilt_WelcomeFragment casts its component to.
 */
package com.zenrevan.androidclient.credential.welcome;

public interface WelcomeFragmentInjector {
  void injectFragment(final WelcomeFragment fragment);
}
