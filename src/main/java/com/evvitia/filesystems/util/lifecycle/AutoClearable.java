package com.evvitia.filesystems.util.lifecycle;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.f_2;

/**
 * Holds a value tied to a fragment's view; the value is dropped whenever the view lifecycle owner
 * becomes null and is kept while it is non-null.
 */
public abstract class AutoClearable {

  private Object value;

  /** Drops the value once the fragment's view lifecycle owner becomes null. */
  private static final void clearWhenViewDestroyed(AutoClearable clearable, LifecycleOwner owner) {
    Intrinsics.checkNotNullParameter(clearable, "this$0");
    if (owner == null) {
      clearable.value = null;
    }
  }

  public AutoClearable(Fragment fragment) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");

    Observer observer = o -> clearWhenViewDestroyed(this, (LifecycleOwner) o);
    // This registration lasts as long as the fragment, so it is undone in onDestroy below.
    fragment.getViewLifecycleOwnerLiveData().j(observer);
    fragment.getLifecycle().a(new DefaultLifecycleObserver() {
      @Override
      public void a(LifecycleOwner owner) {
        f_2.d(this, owner);
      }

      @Override
      public void b(LifecycleOwner owner) {
        f_2.a(this, owner);
      }

      @Override
      public void d(LifecycleOwner owner) {
        f_2.c(this, owner);
      }

      @Override
      public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Pairs with the registration made in the constructor.
        fragment.getViewLifecycleOwnerLiveData().n(observer);
      }

      @Override
      public void onStart(LifecycleOwner owner) {
        f_2.e(this, owner);
      }

      @Override
      public void onStop(LifecycleOwner owner) {
        f_2.f(this, owner);
      }
    });
  }

  protected final void setValue(Object obj) {
    this.value = obj;
  }

  /**
   * Returns null before the first setValue and after the view owner has become null.
   */
  protected final Object getValue() {
    return this.value;
  }
}
