/*
 * Gives the sign-up fragment Hilt injection on top of NoklFragment. Either onAttach overload wraps
 * the base context in a fragment component context, then injects through the component cast to
 * SignUpInjector, at most once per instance. getContext and onGetLayoutInflater expose the wrapped
 * context, so inflated views and lookups resolve against the fragment component. The component
 * manager is built lazily under a lock.
 */
package com.zenrevan.androidclient.credential.register;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.zenrevan.androidclient.base.fragments.NoklFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_NkSignUpFragment extends NoklFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    /**
     * Volatile, so the unlocked read in componentManager sees a fully published manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject so that when both onAttach overloads reach it, only one injection happens.
     */
    private boolean injected = false;
    private boolean disableGetContextFix;

    Hilt_NkSignUpFragment() {
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // The wrapper and the flag are set together and only once; later calls do nothing even
            // if the base context changes.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    public android.content.Context getContext() {
        // Returning null here keeps a detached fragment from handing out a stale wrapper; with the
        // fix disabled, the old wrapper is returned instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to DefaultViewModelFactories with the superclass's default factory as the base.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((SignUpInjector) generatedComponent()).inject(((NkSignUpFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper bound to this fragment, so views it inflates get
        // the component context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, /* fragment = */ this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    Hilt_NkSignUpFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Checked before initializeComponentContext fills the field: a second attach must come
        // from the activity that the existing wrapper belongs to.
        Preconditions.checkState(wrapper == null ||
                        FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
