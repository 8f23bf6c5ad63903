/*
 * Base for HistoryFragment that connects it to Hilt. It wraps the host context so lookups reach
 * the fragment component, injects members once on attach, and sends default view-model creation
 * through Hilt's fragment factory. The component manager is created lazily and shared by
 * generatedComponent() and inject(). The wrapped context is built on the first attach or
 * getContext() call and then reused. The subclass must be HistoryFragment, because inject() casts
 * this to it.
 */
package com.zenrevan.androidclient.main.history;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.fragments.NoklFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_HistoryFragment extends NoklFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Taken from the host context when the wrapper is created; when true, getContext() still
     * returns the old wrapper after the host context becomes null.
     */
    private boolean disableGetContextFix;
    /**
     * Flipped before the injector runs, so repeated or overlapping attach calls inject only once.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    Hilt_HistoryFragment() {
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, both the host context and the flag are unset, so null is returned rather
        // than wrapping a null context.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Casts the component to HistoryFragmentInjector and this to HistoryFragment; if the component
     * does not implement that interface, the cast throws ClassCastException.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((HistoryFragmentInjector) generatedComponent()).injectHistoryFragment((HistoryFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater around a component wrapper, so layouts inflated for this fragment
        // get the wrapped context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on a volatile field: unlocked reads after creation, and at most
        // one manager created even under concurrent first calls.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Passes the int unchanged to NoklFragment's constructor; the rest of the setup matches the
     * no-argument form.
     */
    Hilt_HistoryFragment(int i) {
        super(i);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean z = false;
        // Succeeds when no wrapper exists yet or the wrapper belongs to this same activity;
        // attaching to a different activity after a wrapper exists fails.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            z = true;
        }
        dagger.hilt.internal.Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
