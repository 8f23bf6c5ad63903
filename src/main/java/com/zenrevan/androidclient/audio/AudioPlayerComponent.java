/*
 * Declares the single injection method that fills an audio player activity's dependencies.
 */
package com.zenrevan.androidclient.audio;

public interface AudioPlayerComponent {
  void inject(NkAudioPlayerActivity activity);
}
