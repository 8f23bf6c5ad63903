package app.viewmodel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import dagger.hilt.android.internal.ThreadUtil;

public final class DisposableRegistry implements ActivityRetainedLifecycle, ViewModelLifecycle {
    private boolean mDisposed = false;
    private final Set mSubscriptions = new HashSet();

    /**
     * Must run on the main thread. Sets the disposed flag before the subscriptions are examined.
     */
    public void dispose() {
        ThreadUtil.ensureMainThread();
        this.mDisposed = true;
        Iterator iterator = this.mSubscriptions.iterator();
        // Nothing is ever added to the set, so this branch is never reached.
        if (iterator.hasNext()) {
            android.support.v4.media.session.b_2.a(iterator.next());
            throw null;
        }
    }
}
