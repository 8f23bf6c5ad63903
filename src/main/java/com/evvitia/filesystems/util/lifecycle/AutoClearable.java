/*
 * Holds a value tied to a fragment's view: the constructor watches the fragment's view lifecycle
 * owner LiveData and clears the value when that owner turns null as the view is destroyed. Because
 * observeForever is bound to no lifecycle, a second observer on the fragment's own lifecycle
 * unregisters the watcher in onDestroy. Subclasses store and read the value through setValue and
 * getValue.
 */
package com.evvitia.filesystems.util.lifecycle;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public abstract class AutoClearable {

  private Object value;

  /** Drops the value once the fragment's view lifecycle owner becomes null. */
  private static final void clearWhenViewDestroyed(AutoClearable clearable, LifecycleOwner owner) {
    Intrinsics.checkNotNullParameter(clearable, "this$0");
    // A non-null owner means a view exists, so the value is kept; only null clears it.
    if (owner == null) {
      clearable.value = null;
    }
  }

  public AutoClearable(Fragment fragment) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");

    Observer observer = o -> clearWhenViewDestroyed(this, (LifecycleOwner) o);
    fragment.getViewLifecycleOwnerLiveData().observeForever(observer);
    fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
      @Override
      public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
      }

      @Override
      public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
      }

      @Override
      public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
      }

      @Override
      public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Otherwise the forever observer stays registered after the fragment is destroyed.
        fragment.getViewLifecycleOwnerLiveData().removeObserver(observer);
      }

      @Override
      public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
      }

      @Override
      public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
      }
    });
  }

  protected final void setValue(Object obj) {
    this.value = obj;
  }

  protected final Object getValue() {
    return this.value;
  }
}
