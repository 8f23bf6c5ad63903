/*
 * Base class for MainActivity that performs Hilt member injection. The constructor registers a
 * context-available listener that calls inject(), and inject() casts the generated component to
 * MainActivityInjector to inject this activity at most once. The component manager is created
 * lazily under double-checked locking, and the default ViewModel factory is wrapped by Hilt's
 * activity factory.
 */
package com.zenrevan.androidclient.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.activities.NkWindowActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends NkWindowActivity implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_MainActivity() {
        super();
        _initHiltInternal();
    }

    /**
     * Injection waits until the activity's context becomes available, so injected fields are still
     * unset inside constructors and must not be read there.
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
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
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated or re-entrant call does nothing.
            injected = true;
            ((MainActivityInjector) generatedComponent()).injectMainActivity(((MainActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    /**
     * @return The fully initialized {@link ActivityComponentManager}.
     */
    @Override
    public final ActivityComponentManager componentManager() {
        // The first null check avoids locking once the manager exists, and the second stops two
        // threads from each creating one. The pattern relies on the field being volatile.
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
