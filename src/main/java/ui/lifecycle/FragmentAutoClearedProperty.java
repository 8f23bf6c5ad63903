/*
 * Backs a Kotlin read-write delegated property with the value store inherited from AutoClearable,
 * which is constructed with the owning fragment. setValue forwards the value to that store.
 * getValue reads it back and throws when the store yields null.
 */
package ui.lifecycle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import androidx.fragment.app.Fragment;

import com.evvitia.filesystems.util.lifecycle.AutoClearable;

public final class FragmentAutoClearedProperty extends AutoClearable implements ReadWriteProperty {
    public FragmentAutoClearedProperty(Fragment fragment) {
        super(fragment);
        // The null check runs only after super(fragment), so a null fragment first reaches the
        // AutoClearable constructor.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }

    /**
     * Returns the value last stored through setValue. thisRef and property go only to
     * Intrinsics.checkNotNullParameter, so one
     * instance holds exactly one value.
     */
    @Override
    public Object getValue(Object obj, KProperty property) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        Object value = getValue();
        // Throws NullPointerException when the inherited getValue returns null, for example when
        // the property is read before any value has been set.
        Intrinsics.checkNotNull(value);
        return value;
    }

    @Override
    public void setValue(Object obj, KProperty property, Object value) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        setValue(value);
    }
}
