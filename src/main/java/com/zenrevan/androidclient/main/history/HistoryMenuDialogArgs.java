/*
 * Carries the one required navigation argument of the history menu dialog, a non-null
 * HistoryEntryViewState stored under the key "item". fromBundle() rebuilds it from a Bundle. It
 * checks that the key exists, that the type can be stored in a Bundle, and that the value is
 * non-null, and throws otherwise. Equality, hashing and toString all come from the item alone.
 */
package com.zenrevan.androidclient.main.history;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

public final class HistoryMenuDialogArgs implements NavArgs {
    /**
     * Created with a null marker; the marker parameter is ignored and only picks out the public
     * constructor.
     */
    public static final HistoryMenuDialogArgsCompanion Companion = new HistoryMenuDialogArgsCompanion(null);
    private final HistoryEntryViewState item;

    /**
     * Rejects a null item, so hashCode() can call item.hashCode() without its own null check.
     */
    public HistoryMenuDialogArgs(HistoryEntryViewState historyEntryViewState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(historyEntryViewState, "item");
        this.item = historyEntryViewState;
    }

    public final HistoryEntryViewState getItem() {
        return this.item;
    }

    public static final HistoryMenuDialogArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public static final class HistoryMenuDialogArgsCompanion {
        private HistoryMenuDialogArgsCompanion() {
        }

        public HistoryMenuDialogArgsCompanion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final HistoryMenuDialogArgs fromBundle(Bundle bundle) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader before reading, so a custom Parcelable or Serializable entry
            // can be unmarshalled with the app's classes.
            bundle.setClassLoader(HistoryMenuDialogArgs.class.getClassLoader());
            if (!bundle.containsKey("item")) {
                throw new IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue");
            }
            // Tests the declared class, not the stored value, so within one build this check
            // either always passes or always throws.
            if (!Parcelable.class.isAssignableFrom(HistoryEntryViewState.class)
                    && !Serializable.class.isAssignableFrom(HistoryEntryViewState.class)) {
                throw new UnsupportedOperationException(HistoryEntryViewState.class.getName()
                        + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but holds null reaches the check below; a value of another
            // type makes this cast throw.
            HistoryEntryViewState state = (HistoryEntryViewState) bundle.get("item");
            if (state == null) {
                throw new IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.");
            }
            return new HistoryMenuDialogArgs(state);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryMenuDialogArgs)) {
            return false;
        }
        // Only the item is compared, so two args wrapping equal items are equal.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.item, ((HistoryMenuDialogArgs) obj).item);
    }

    @Override
    public int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public String toString() {
        return "HistoryMenuDialogArgs(item=" + this.item + ')';
    }
}
