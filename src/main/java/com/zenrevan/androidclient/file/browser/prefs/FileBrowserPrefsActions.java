/*
 * Actions a file browser preferences UI can call: exposing prefs as LiveData, changing their
 * stored state, and handling sort, filter and view-type clicks.
 */
package com.zenrevan.androidclient.file.browser.prefs;

import androidx.lifecycle.LiveData;

public interface FileBrowserPrefsActions {
  LiveData getPrefsLiveData();

  void refreshPrefs();

  void savePrefs();

  void resetPrefs();

  void clearPrefs();

  void togglePrefs();

  void onSortTypeClick();

  void onSortOrderClick();

  void onFilterTypeButtonClick();

  void onFilterTypeTextClick();

  void onViewTypeClick();

}
