/*
 * Supplies the fully qualified NkImageViewerViewModel class name as a string key.
 */
package com.zenrevan.androidclient.gallery;

public abstract class NkImageViewerViewModelKey {
  public static String viewModelClassName() {
    return "com.zenrevan.androidclient.gallery.NkImageViewerViewModel";
  }
}
