/*
 * Injection entry point for the image viewer; Hilt_NkImageViewerActivity casts its component to
 * this type and calls injectActivity.
 */
package com.zenrevan.androidclient.gallery;

public interface NkImageViewerActivityInjector {
  void injectActivity(NkImageViewerActivity activity);
}
