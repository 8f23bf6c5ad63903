/*
 * The injection entry point that Hilt_NkSelectFileNameDialog casts its generated component to.
 */
package com.zenrevan.androidclient.file.action.createrename;

public interface NkSelectFileNameDialogInjector {
  void inject(NkSelectFileNameDialog fragment);
}
