/*
 * Declares the call that Hilt_NkFileBrowserFragment.inject makes to inject the fragment.
 */
package com.zenrevan.androidclient.file.browser;

public interface NkFileBrowserFragmentComponent {
  void injectFragment(NkFileBrowserFragment fragment);
}
