/*
 * Returns the browser view model's fully qualified class name as a fixed string.
 */
package com.zenrevan.androidclient.file.browser;

public abstract class NkFileBrowserViewModelClassName {
  public static String viewModelClassName() {
    return "com.zenrevan.androidclient.file.browser.NkFileBrowserViewModel";
  }
}
