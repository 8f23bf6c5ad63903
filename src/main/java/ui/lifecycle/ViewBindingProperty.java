package ui.lifecycle;

import K4.l_2;

import L4.i_2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvitia.filesystems.util.lifecycle.AutoClearable;

public final class ViewBindingProperty extends AutoClearable implements O4.a_2 {
    private final Fragment fragment;
    private final l_2 viewBinder;

    public ViewBindingProperty(Fragment fragment, l_2 viewBinder) {
        super(fragment);
        i_2.f(fragment, "fragment");
        i_2.f(viewBinder, "viewBinder");
        this.fragment = fragment;
        this.viewBinder = viewBinder;
    }

    /**
     * Binds lazily on the first read and caches the result with setValue, and later reads reuse it
     * while getValue is non-null. requireView throws IllegalStateException while the fragment has
     * no view.
     */
    @Override
    public m0.a_2 b(Object obj, S4.i_2 property) {
        i_2.f(obj, "thisRef");
        i_2.f(property, "property");
        m0.a_2 viewBinding = (m0.a_2) getValue();
        if (viewBinding != null) {
            return viewBinding;
        }
        l_2 binder = this.viewBinder;
        View viewRequireView = this.fragment.requireView();
        i_2.e(viewRequireView, "fragment.requireView()");
        m0.a_2 viewBinding2 = (m0.a_2) binder.m(viewRequireView);
        setValue(viewBinding2);
        return viewBinding2;
    }
}
