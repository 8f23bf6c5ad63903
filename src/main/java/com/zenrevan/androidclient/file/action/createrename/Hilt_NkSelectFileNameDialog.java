/*
 * Supplies dependency injection for a dialog fragment. On attach it wraps the fragment's context
 * in a component-aware ContextWrapper, then injects the concrete NkSelectFileNameDialog once
 * through the NkSelectFileNameDialogInjector view of the generated component. The component
 * manager is created lazily under a lock. Layout inflaters and the default ViewModel factory are
 * also routed through Hilt, so views and ViewModels use the same component.
 */
package com.zenrevan.androidclient.file.action.createrename;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import com.evvitia.filesystems.util.ui.BaseButtonDialogFragment;

public abstract class Hilt_NkSelectFileNameDialog extends BaseButtonDialogFragment implements GeneratedComponentManagerHolder {
  private boolean disableGetContextFix;

  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }


  @Override
  public Context getContext() {
    // A detached fragment has no base context, so null is returned unless the flag read at
    // initialization disables this check.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The cached wrapper is bound to the first activity, so attaching to a different one fails
    // here.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check inside the lock stops two threads from each creating a manager;
        // the volatile field lets the unlocked read see a fully built one.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated onAttach calls inject only once.
      injected = true;
      ((NkSelectFileNameDialogInjector) (generatedComponent())).inject((NkSelectFileNameDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
