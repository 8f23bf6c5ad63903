/*
 * Gives the file browser fragment its Hilt wiring: a wrapped context, a lazily created
 * FragmentComponentManager, and a one-time member injection. Either onAttach overload first builds
 * componentContext and then calls inject, which casts generatedComponent() to
 * NkFileBrowserFragmentComponent and passes this fragment in. getContext and onGetLayoutInflater
 * hand out context wrappers built by FragmentComponentManager, so lookups and inflated views go
 * through the component. The default ViewModel factory is wrapped by DefaultViewModelFactories
 * around the superclass factory.
 */
package com.zenrevan.androidclient.file.browser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevan.androidclient.base.fragments.NoklFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NkFileBrowserFragment extends NoklFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean disableGetContextFix;

  private boolean injected = false;

  Hilt_NkFileBrowserFragment() {
  }

  /**
   * Builds the wrapper only once; later calls reuse the first one. The fix flag is read in the
   * same step, so it is only set once componentContext exists.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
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
    // A detached fragment (null super context) yields null unless the fix is disabled; with it
    // disabled, the call falls through to the wrapper path.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Both onAttach overloads can run for one attach, so the flag keeps injection to a single
    // call.
    if (!injected) {
      injected = true;
      ((NkFileBrowserFragmentComponent) generatedComponent()).injectFragment((NkFileBrowserFragment) UnsafeCasts.unsafeCast(this));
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
    // A second attach must reach the same activity as the existing wrapper; a different activity
    // fails this check.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a component wrapper, so views inflated by this fragment see that
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets other threads see the instance once it is
    // assigned, and the lock keeps creation to one instance.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Passes the content layout id through to NoklFragment.
   */
  Hilt_NkFileBrowserFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
}
