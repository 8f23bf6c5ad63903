/*
 * Wires a fragment into a Hilt dependency component when it attaches. Each onAttach overload wraps
 * the host context once, then injects the fragment at most once through the component, cast to
 * ShareDeviceFragmentInjector. The component manager is created lazily under a lock and reused by
 * generatedComponent. getContext and onGetLayoutInflater hand out wrapped contexts so views and
 * lookups reach this fragment's component, and view models go through Hilt's default fragment
 * factory. The concrete subclass must be a ShareDeviceFragment for the cast in inject to hold.
 */
package com.zenrevan.androidclient.credential.share;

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

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ShareDeviceFragment extends NoklFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked locking in componentManager publishes a fully built manager to
   * other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Read once from the host context; when true, getContext keeps returning the old wrapper after
   * the fragment detaches.
   */
  private boolean disableGetContextFix;

  /**
   * Guards inject so repeated onAttach calls inject the fields only once.
   */
  private boolean injected = false;

  Hilt_ShareDeviceFragment() {
    super();
  }

  Hilt_ShareDeviceFragment(final int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    final ContextWrapper w;
    w = this.componentContext;
    // On a later attach, the existing wrapper must lead back to this same activity, otherwise the
    // check fails with the message, since injected objects belong to the first host.
    Preconditions.checkState(w == null || FragmentComponentManager.findActivity(w) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    // Runs after super.onAttach because initializeComponentContext reads super.getContext(), which
    // the superclass sets during attach.
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // The wrapper is built once and kept for the fragment's lifetime, so later attaches and
    // getContext calls reuse it.
    if (this.componentContext == null) {
      final Context c;
      c = super.getContext();
      this.componentContext = FragmentComponentManager.createContextWrapper(c, this);
      this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(c);
    }
  }

  @Override
  public Context getContext() {
    final Context c, c2;
    c = super.getContext();
    // Detached with no base context: returns null unless the fix flag is disabled, in which case
    // the stale wrapper below is returned.
    if (c == null) {
      if (!this.disableGetContextFix) {
        return null;
      }
    }
    initializeComponentContext();
    c2 = this.componentContext;
    return c2;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater layoutInflater;
    final Context context;
    layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Wrapping the inflater's context lets inflated views find this fragment's component;
    // cloneInContext leaves the original inflater untouched.
    context = FragmentComponentManager.createContextWrapper(layoutInflater, this);
    return layoutInflater.cloneInContext(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the superclass factory to Hilt, which returns the factory used for view models
    // requested without an explicit one.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!this.injected) {
      this.injected = true;
      ((ShareDeviceFragmentInjector) generatedComponent()).injectFragment((ShareDeviceFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    final FragmentComponentManager m;
    m = componentManager();
    return m.generatedComponent();
  }

  private ContextWrapper componentContext;

  @Override
  public final FragmentComponentManager componentManager() {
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
   * Called at most once per instance, from componentManager under the lock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
}
