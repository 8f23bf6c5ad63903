package ui.lifecycle;

import L4.i_2;

import androidx.fragment.app.Fragment;

import com.evvitia.filesystems.util.lifecycle.AutoClearable;

public final class FragmentAutoClearedProperty extends AutoClearable implements O4.b_2 {
    public FragmentAutoClearedProperty(Fragment fragment) {
        super(fragment);
        i_2.f(fragment, "fragment");
    }

    /**
     * Returns the value last stored through d. thisRef and property go only to i_2.f, so one
     * instance holds exactly one value.
     */
    @Override
    public Object b(Object obj, S4.i_2 property) {
        i_2.f(obj, "thisRef");
        i_2.f(property, "property");
        Object value = getValue();
        i_2.c(value);
        return value;
    }

    @Override
    public void d(Object obj, S4.i_2 property, Object value) {
        i_2.f(obj, "thisRef");
        i_2.f(property, "property");
        setValue(value);
    }
}
