/*
 * Base RecyclerView holder: it inflates its layout without attaching it to the parent, and it
 * binds items through bind, which routes to bindItem or bindWithPayload. At construction each
 * holder registers on the lifecycle of a fragment, a fragment's view or an activity. When that
 * lifecycle is destroyed, the holder runs releaseResources and unregisters. The holder is also its
 * own LifecycleOwner, with a lifecycle separate from the owner's that is restarted on every bind.
 * It keeps one TaskScope over the global coroutine scope, which releaseResources cancels.
 */
package com.evvitia.filesystems.util.ui.list;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ui.lifecycle.LifecycleOwnerImpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitia.filesystems.util.async.TaskScope;

public abstract class AppViewHolder extends RecyclerView.ViewHolder implements LifecycleOwner {
    public static final ViewInflater Companion = new ViewInflater(null);
    private final LifecycleEventObserver autoDeactivator;
    private final LifecycleOwner owner;
    /**
     * Per-binding lifecycle that getLifecycle returns; it is not the owner's lifecycle.
     */
    private final LifecycleOwnerImpl lifecycleRegistry;
    /**
     * Final and never replaced, so once releaseResources cancels it, the holder keeps the canceled
     * scope for any later binds.
     */
    private final TaskScope taskScope;

    private AppViewHolder(LifecycleOwner owner, ViewGroup viewGroup, int layoutRes) {
        super(ViewInflater.inflate(Companion, viewGroup, layoutRes));
        this.owner = owner;
        this.taskScope = new TaskScope(kotlinx.coroutines.GlobalScope.INSTANCE);
        this.lifecycleRegistry = new LifecycleOwnerImpl();
        // Releases the holder once the owning lifecycle is destroyed.
        this.autoDeactivator = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AppViewHolder.this.releaseResources();
                    AppViewHolder.this.owner.getLifecycle().removeObserver(this);
                }
            }
        };
        // Added during construction, so each holder leaves one observer on the owner until
        // ON_DESTROY removes it.
        this.owner.getLifecycle().addObserver(this.autoDeactivator);
    }

    public abstract void bindItem(Object item);

    public TaskScope getTaskScope() {
        return this.taskScope;
    }

    /** The scope of this holder's tasks, for subclasses that override getTaskScope. */
    protected final TaskScope getHolderScope() {
        return this.taskScope;
    }

    // Dialog holders follow the fragment itself, others its view lifecycle.
    private static LifecycleOwner lifecycleOwnerFor(Fragment fragment, boolean holderIsDialog) {
        // Fragment.getViewLifecycleOwner throws IllegalStateException while the fragment has no
        // view, so non-dialog holders must be built while the view exists.
        LifecycleOwner viewLifecycleOwner = holderIsDialog ? fragment : fragment.getViewLifecycleOwner();
        return viewLifecycleOwner;
    }

    public final void bind(Object item, Object payload) {
        // Runs destroy and then resume on the holder's own lifecycle before either bind method, so
        // each item starts from a fresh resume.
        this.lifecycleRegistry.destroy();
        this.lifecycleRegistry.resume();
        // A non-null payload goes to bindWithPayload, which by default ignores it and does a full
        // bindItem.
        if (payload != null) {
            bindWithPayload(item, payload);
            return;
        }
        bindItem(item);
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry.getLifecycle();
    }

    public void releaseResources() {
        this.lifecycleRegistry.destroy();
        // Both calls act on this holder only; the owner's lifecycle is left alone.
        this.taskScope.cancel();
    }

    public void bindWithPayload(Object item, Object payload) {
        bindItem(item);
    }

    public static final class ViewInflater {
        private ViewInflater() {
        }

        public ViewInflater(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public static final View inflate(ViewInflater inflater, ViewGroup viewGroup, int layoutRes) {
            return inflater.inflateView(viewGroup, layoutRes);
        }

        private final View inflateView(ViewGroup viewGroup, int layoutRes) {
            // attachToRoot is false because RecyclerView adds holder views to the parent itself;
            // the parent only lends its context and layout params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
            return view;
        }
    }

    public AppViewHolder(Fragment fragment, ViewGroup viewGroup, int layoutRes, boolean holderIsDialog) {
        this(lifecycleOwnerFor(fragment, holderIsDialog), viewGroup, layoutRes);
    }

    // Default-argument form: holderIsDialog is false when bit 8 of the mask is set.
    public AppViewHolder(Fragment fragment, ViewGroup viewGroup, int layoutRes, boolean holderIsDialog, int mask, DefaultConstructorMarker constructorMarker) {
        // For example, mask 8 gives 8 & 8 = 8, so false is passed; mask 0 keeps the caller's
        // holderIsDialog.
        this(fragment, viewGroup, layoutRes, (mask & 8) != 0 ? false : holderIsDialog);
    }

    /** The form Kotlin subclasses call: holderIsDialog defaults to false. */
    public AppViewHolder(Fragment fragment, ViewGroup viewGroup, int layoutRes) {
        this(fragment, viewGroup, layoutRes, false, 8, null);
    }

    public AppViewHolder(AppCompatActivity activity, ViewGroup viewGroup, int layoutRes) {
        this((LifecycleOwner) activity, viewGroup, layoutRes);
    }
}
