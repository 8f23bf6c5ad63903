/*
 * Injects NkImageViewerActivity through Hilt. Both constructors register a listener that injects
 * once a context becomes available during activity creation. The default ViewModel factory is
 * replaced by Hilt's so injected ViewModels can be resolved. The component manager is created
 * lazily on first use and then reused.
 */
package com.zenrevan.androidclient.gallery;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.activities.NkFullscreenActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_NkImageViewerActivity extends NkFullscreenActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_NkImageViewerActivity() {
    super();
    // Registering from the constructor means injection happens on every creation path without
    // subclasses having to call anything.
    _initHiltInternal();
  }

  Hilt_NkImageViewerActivity(int contentLayoutId) {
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

  /**
   * Override this method to provide a custom component manager.
   */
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
    // The flag keeps injection to a single run even if the context-available callback fires again.
    if (!injected) {
      injected = true;
      ((NkImageViewerActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.<NkImageViewerActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on the volatile field, so createComponentManager runs at most once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
