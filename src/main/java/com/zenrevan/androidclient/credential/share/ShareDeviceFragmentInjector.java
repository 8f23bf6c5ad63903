/*
 * Single injection entry point that Hilt_ShareDeviceFragment casts its component to.
 */
package com.zenrevan.androidclient.credential.share;

public interface ShareDeviceFragmentInjector {
  void injectFragment(final ShareDeviceFragment fragment);
}
