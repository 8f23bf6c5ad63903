/*
 * Base ViewModel with one static ReferenceStore shared by every subclass and every instance in the
 * process. It is reached through getSharedStore or Companion.getStore. createReference stores an
 * object and returns the argument for it, which can then be resolved from any other view model.
 */
package app.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.util.navigation.ReferenceArgument;

import ui.lifecycle.BaseViewModel;

public abstract class ReferenceViewModel extends BaseViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so a reference created by one view model can be resolved by another.
     */
    private static final ReferenceStore STORE = new ReferenceStore();
    private final SavedStateHandle savedStateHandle;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Constructor used for the Kotlin companion object. The marker parameter is ignored and
         * the call just delegates.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final ReferenceStore getStore() {
            return ReferenceViewModel.getSharedStore();
        }
    }

    public ReferenceViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        this.savedStateHandle = savedStateHandle;
    }

    public static final ReferenceStore getSharedStore() {
        return STORE;
    }

    protected final ReferenceArgument createReference(Object object) {
        return STORE.store(object);
    }
}
