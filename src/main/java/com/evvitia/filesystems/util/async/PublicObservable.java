/*
 * Base for observable sources whose subclasses supply adding, sticky adding and removing of
 * observers. observe and observeSticky register through those methods and then bind the observer
 * to a LifecycleOwner, which removes it when that owner is destroyed. toLiveData bridges values
 * into a MutableLiveData through a sticky observer.
 */
package com.evvitia.filesystems.util.async;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public abstract class PublicObservable<T> {
  public abstract void addObserver(Observer<T> observer);

  public abstract void addStickyObserver(Observer<T> observer);

  public abstract void removeObserver(Observer<T> observer);

  public final void observe(LifecycleOwner lifecycleOwner, Observer<T> observer) {
    Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
    Intrinsics.checkNotNullParameter(observer, "observer");
    addObserver(observer);
    removeOnDestroy(lifecycleOwner, observer);
  }

  public final void observeSticky(LifecycleOwner lifecycleOwner, Observer<T> observer) {
    Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
    Intrinsics.checkNotNullParameter(observer, "observer");
    addStickyObserver(observer);
    removeOnDestroy(lifecycleOwner, observer);
  }

  public final MutableLiveData<T> toLiveData(LifecycleOwner lifecycleOwner) {
    Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
    final MutableLiveData<T> mld = new MutableLiveData<>();

    // The lambda captures mld and stays registered until the owner is destroyed, so values keep
    // flowing into the returned LiveData for that owner's whole lifetime.
    observeSticky(lifecycleOwner, value -> setLiveValue(mld, value));

    return mld;
  }

  private static final <T> void setLiveValue(MutableLiveData<T> mld, T obj) {
    Intrinsics.checkNotNullParameter(mld, "$mld");
    // postValue lets emissions arrive on any thread; LiveData applies the value on the main
    // thread, and if several posts come before it runs, only the last is delivered.
    mld.postValue(obj);
  }

  /**
   * Works for any observer, including one added directly through addObserver.
   */
  public final void removeOnDestroy(LifecycleOwner lifecycleOwner, Observer<T> observer) {
    Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
    Intrinsics.checkNotNullParameter(observer, "observer");
    lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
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

      // Only this callback does work; the others just delegate to the DefaultLifecycleObserver defaults.
      @Override
      public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Passes the same instance that was added, so the subclass can match and drop it.
        removeObserver(observer);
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
}
