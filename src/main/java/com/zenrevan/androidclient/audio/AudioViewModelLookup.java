/*
 * Supplies the audio player ViewModel's class name, checked non-null the same way a Dagger
 * provides method's result is.
 */
package com.zenrevan.androidclient.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AudioViewModelLookup implements Factory<String> {
  public static String lookupViewModelName() {
    return Preconditions.checkNotNullFromProvides(AudioViewModelClassNames.viewModelClassName());
  }
}
