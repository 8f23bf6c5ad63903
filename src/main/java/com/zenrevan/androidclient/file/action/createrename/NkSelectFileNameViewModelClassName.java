/*
 * Returns the fully qualified name of NkSelectFileNameViewModel as a plain string.
 */
package com.zenrevan.androidclient.file.action.createrename;

public abstract class NkSelectFileNameViewModelClassName {
  public static String getClassName() {
    return "com.zenrevan.androidclient.file.action.createrename.NkSelectFileNameViewModel";
  }
}
