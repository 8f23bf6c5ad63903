/*
 * Injection entry point for ShareFolderDialog; Hilt_ShareFolderDialog casts its component to this
 * type and calls injectFragment.
 */
package com.zenrevan.androidclient.file.share;

public interface ShareFolderDialogInjector {
  void injectFragment(ShareFolderDialog fragment);
}
