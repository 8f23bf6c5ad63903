/*
 * Gives the audio player activity a lazily built, thread-shared activity component and an
 * injection step that runs at most once. Both constructors register a context-available listener,
 * so injection runs once the activity has a context. At that point the component, built on the
 * first request, is cast to AudioPlayerComponent and injects this activity. ViewModel creation
 * goes through Hilt's activity factory, wrapped around the default factory from the parent class.
 */
package com.zenrevan.androidclient.audio;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.activities.NkBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NkAudioPlayerActivity extends NkBaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first check in componentManager() never sees a half-built manager,
   * while the locked second check keeps two threads from each creating one.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stays true after the first inject, so any later call does nothing.
   */
  private boolean injected = false;

  Hilt_NkAudioPlayerActivity() {
    _initHiltInternal();
  }

  Hilt_NkAudioPlayerActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AudioPlayerComponent) generatedComponent()).inject(UnsafeCasts.<NkAudioPlayerActivity>unsafeCast(this));
    }
  }
}
