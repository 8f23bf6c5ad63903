/*
 * Supplies the fully qualified ShareFolderViewModel class name as a string key.
 */
package com.zenrevan.androidclient.file.share;

public abstract class ShareFolderViewModelKey {
  public static String viewModelClassName() {
    return "com.zenrevan.androidclient.file.share.ShareFolderViewModel";
  }
}
