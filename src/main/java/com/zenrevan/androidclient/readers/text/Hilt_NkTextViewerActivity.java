/*
 * Base for the text viewer activity that injects its dependencies once a context is available.
 * Each constructor registers a listener that calls inject(). inject() gets the activity's
 * component through componentManager(), casts it to TextViewerInjector and hands over this
 * activity as an NkTextViewerActivity. componentManager() creates the ActivityComponentManager
 * lazily and at most once. The default view model factory is the Hilt activity factory wrapped
 * around the superclass one.
 */
package com.zenrevan.androidclient.readers.text;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.zenrevan.androidclient.base.activities.NkFullscreenActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_NkTextViewerActivity extends NkFullscreenActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked null check in componentManager() sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so any later context callback skips a second injection.
     */
    private boolean injected = false;

    Hilt_NkTextViewerActivity() {
        _initHiltInternal();
    }

    Hilt_NkTextViewerActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection runs when ComponentActivity dispatches the context-available event during
        // onCreate, not in the constructor.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Subclasses may override this to supply another manager; it is called only from
     * componentManager().
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((TextViewerInjector) generatedComponent()).inject((NkTextViewerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this,  super.getDefaultViewModelProviderFactory());
    }
}
