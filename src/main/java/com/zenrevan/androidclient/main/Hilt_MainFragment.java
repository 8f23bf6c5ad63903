/*
 * Base class for MainFragment that performs Hilt member injection when the fragment attaches. Both
 * onAttach overloads create a context wrapper once and then inject through MainFragmentInjector at
 * most once. getContext() and onGetLayoutInflater() hand out Hilt-wrapped contexts, so code using
 * them resolves against this fragment's component. The component manager is created lazily under
 * double-checked locking, and the default ViewModel factory is wrapped by Hilt's fragment factory.
 */
package com.zenrevan.androidclient.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.fragments.NoklFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainFragment extends NoklFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Read only when the wrapper is first created, so it stays false until the first attach.
     */
    private boolean disableGetContextFix;

    private boolean injected = false;

    Hilt_MainFragment() {
        super();
    }

    Hilt_MainFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Created only once: later attaches reuse this wrapper, which is why
            // onAttach(Activity) checks that the activity has not changed.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
    public Context getContext() {
        // Returns null while the fragment is detached unless the fix is disabled. In that case,
        // the wrapper created at an earlier attach keeps being returned after detach, because
        // componentContext is never cleared.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainFragmentInjector) generatedComponent()).injectMainFragment(((MainFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // If a wrapper already exists, it must wrap this same activity. Attaching to a different
        // activity fails the check with the given message, because the cached wrapper and injected
        // fields would still point at the old one.
        Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater is cloned around a Hilt wrapper, so views inflated for this fragment see
        // the fragment's component rather than only the activity's.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * @return The fully initialized {@link FragmentComponentManager}.
     */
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
}
