/*
 * Base for the credentials dialog that connects it to Hilt. It wraps the host context so lookups
 * reach the fragment component, injects members once on attach, and sends default view-model
 * creation through Hilt's fragment factory. The component manager is created lazily and shared by
 * generatedComponent() and inject(). The wrapped context is built on the first attach or
 * getContext() call and then reused. The subclass must be GsConnectCredentialsDialog, because
 * inject() casts this to it.
 */
package com.zenrevan.androidclient.main.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import com.evvitia.filesystems.util.ui.BaseButtonDialogFragment;

public abstract class Hilt_GsConnectCredentialsDialog extends BaseButtonDialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Wrapper around the host context, built once and kept afterwards; onAttach(Activity) compares
     * against it to reject reattachment to a different activity.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Read from the host context when the wrapper is built; when true, getContext() keeps
     * returning the wrapper even after the host context is gone.
     */
    private boolean disableGetContextFix;
    /**
     * Set before the injector call, so the two attach overloads and any repeat attach inject only
     * once.
     */
    private boolean injected = false;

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
        // Before attach, super.getContext() is null and the flag is still false, so this returns
        // null instead of building a wrapper from a null context.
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

    protected void inject() {
        // Casts the generated component to the injector interface and this to the concrete dialog;
        // a component lacking GsConnectCredentialsInjector makes the cast throw
        // ClassCastException.
        if (!this.injected) {
            this.injected = true;
            ((GsConnectCredentialsInjector) generatedComponent()).injectGsConnectCredentialsDialog((GsConnectCredentialsDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // Clones the inflater with a component wrapper so views inflated for this dialog see the
        // wrapped context rather than the bare host.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read lets the fast path skip the lock, and the
        // second check inside keeps two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean z = false;
        // Passes when no wrapper exists yet, or when the existing wrapper's activity is the one
        // now attaching; a retained dialog reattached to a new activity fails the check.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            z = true;
        }
        dagger.hilt.internal.Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
