/*
 * Provides a lifecycle observer that adds no behavior of its own: each of the six callbacks only
 * defers to the DefaultLifecycleObserver default, whose body is empty, so registering it changes
 * nothing at any lifecycle event.
 */
package com.zenrevan.androidclient.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Every callback passes this observer and the owner on to its DefaultLifecycleObserver default method.
 */
public final class LiveView$combineWith$1 implements DefaultLifecycleObserver {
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
            // onDestroy is the only callback that rejects a null owner before deferring; the other
            // five pass it through unchecked.
            Intrinsics.checkNotNullParameter(owner, "owner");
            DefaultLifecycleObserver.super.onDestroy(owner);
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStart(owner);
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
        }
    }
