/*
 * Base activity that injects the video player activity's dependencies once its context becomes
 * available. It builds a single ActivityComponentManager on first use and hands that manager's
 * component to VideoPlayerComponent.injectActivity.
 */
package com.zenrevan.androidclient.video;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.activities.NkFullscreenActivity;

import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_NkVideoPlayerActivity extends NkFullscreenActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so that the unlocked first read in componentManager sees a manager fully built by
     * another thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_NkVideoPlayerActivity() {
        // Both constructors register the listener, so injection happens whichever one a subclass
        // uses.
        _initHiltInternal();
    }

    Hilt_NkVideoPlayerActivity(int i) {
        super(i);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_NkVideoPlayerActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the parent's factory so view models are created through the injection graph, with
        // the parent factory as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag keeps injection to at most once per instance, even if inject is called again
        // after the listener has run.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((VideoPlayerComponent) generatedComponent()).injectActivity((NkVideoPlayerActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
