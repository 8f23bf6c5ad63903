/*
 * Supplies a fragment's view binding as a Kotlin read-only delegated property. The first read
 * applies viewBinder to the fragment's current view and stores the result in the value store
 * inherited from AutoClearable. Later reads return that stored binding for as long as the store
 * still holds it.
 */
package ui.lifecycle;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.evvitia.filesystems.util.lifecycle.AutoClearable;

public final class ViewBindingProperty extends AutoClearable implements ReadOnlyProperty {
    private final Fragment fragment;
    private final Function1 viewBinder;

    public ViewBindingProperty(Fragment fragment, Function1 viewBinder) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(viewBinder, "viewBinder");
        this.fragment = fragment;
        this.viewBinder = viewBinder;
    }

    @Override
    public ViewBinding getValue(Object obj, KProperty property) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        // A non-null stored binding short-circuits, so viewBinder runs only when nothing is
        // stored.
        ViewBinding viewBinding = (ViewBinding) getValue();
        if (viewBinding != null) {
            return viewBinding;
        }
        Function1 binder = this.viewBinder;
        // requireView throws IllegalStateException when the fragment has no view, so the first
        // read must happen while the fragment's view exists.
        View viewRequireView = this.fragment.requireView();
        Intrinsics.checkNotNullExpressionValue(viewRequireView, "fragment.requireView()");
        ViewBinding viewBinding2 = (ViewBinding) binder.invoke(viewRequireView);
        // Storing the binding here makes the next read take the cached path above.
        setValue(viewBinding2);
        return viewBinding2;
    }
}
