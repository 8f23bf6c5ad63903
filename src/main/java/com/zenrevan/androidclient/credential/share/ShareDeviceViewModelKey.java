/*
 * Supplies the fully qualified ShareDeviceViewModel class name as a key.
 */
package com.zenrevan.androidclient.credential.share;

public abstract class ShareDeviceViewModelKey {

  public static String viewModelName() {
    return "com.zenrevan.androidclient.credential.share.ShareDeviceViewModel";
  }
}
