/*
 * Keeps the onCleared listeners of a retained or ViewModel lifecycle and calls each of them when
 * dispose runs. Every public method first checks that it is on the main thread, so the plain
 * HashSet is only touched from that thread.
 */
package app.viewmodel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import dagger.hilt.android.internal.ThreadUtil;

public final class DisposableRegistry implements ActivityRetainedLifecycle, ViewModelLifecycle {
    private boolean mDisposed = false;
    /**
     * A HashSet, so adding the same listener twice registers it once, and listeners are called in
     * no defined order.
     */
    private final Set mSubscriptions = new HashSet();

    @Override
    public void addOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
        ThreadUtil.ensureMainThread();
        this.mSubscriptions.add(listener);
    }

    @Override
    public void removeOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
        ThreadUtil.ensureMainThread();
        this.mSubscriptions.remove(listener);
    }

    /**
     * Must run on the main thread. Sets the disposed flag before the listeners are told.
     */
    public void dispose() {
        ThreadUtil.ensureMainThread();
        this.mDisposed = true;
        Iterator iterator = this.mSubscriptions.iterator();
        while (iterator.hasNext()) {
            ((RetainedLifecycle.OnClearedListener) iterator.next()).onCleared();
        }
    }
}
