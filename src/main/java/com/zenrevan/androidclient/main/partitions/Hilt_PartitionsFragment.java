/*
 * Base for PartitionsFragment that connects it to Hilt. It wraps the host context so lookups reach
 * the fragment component, injects members once on attach, and sends default view-model creation
 * through Hilt's fragment factory. The component manager is built lazily and shared by
 * generatedComponent() and inject(). The wrapped context is created on the first attach or
 * getContext() call and then reused. The subclass must be PartitionsFragment, because inject()
 * casts this to it.
 */
package com.zenrevan.androidclient.main.partitions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.fragments.NoklFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PartitionsFragment extends NoklFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Captured when the wrapper is first built; when true, getContext() keeps handing back the
     * wrapper after the host context disappears.
     */
    private boolean disableGetContextFix;
    /**
     * Marked before injection begins, so a second attach overload or a repeat attach does not
     * inject again.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    Hilt_PartitionsFragment() {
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
        // Until attach, both the host context and this flag are unset, so null comes back instead
        // of a wrapper around a null context.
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
     * Casts the component to PartitionsFragmentInjector and this to PartitionsFragment; a
     * component without that interface makes the cast throw ClassCastException.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PartitionsFragmentInjector) generatedComponent()).injectPartitionsFragment((PartitionsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // Clones the inflater around a component wrapper so views inflated here receive the
        // wrapped context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field allows lock-free reads once set, and the
        // inner check stops two threads from each creating a manager.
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
     * Hands the int straight to NoklFragment's constructor; everything else is set up as in the
     * no-argument form.
     */
    Hilt_PartitionsFragment(int i) {
        super(i);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean z = false;
        // Allowed when no wrapper exists yet or the wrapper's activity is this one; reattaching to
        // another activity after a wrapper exists fails the check.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            z = true;
        }
        dagger.hilt.internal.Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
