package com.zenrevan.androidclient.audio;

public abstract class AudioViewModelClassNames {
  /**
   * Returns the fully qualified class name of the ViewModel.
   */
  public static String viewModelClassName() {
    // Must match the view model's fully qualified name exactly. A class rename leaves this string
    // stale.
    return "com.zenrevan.androidclient.audio.NkAudioPlayerViewModel";
  }
}
