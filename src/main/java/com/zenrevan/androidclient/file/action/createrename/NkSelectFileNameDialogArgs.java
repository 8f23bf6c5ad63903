/*
 * Holds the single navigation argument of the file-name dialog, a SelectNameAction stored under
 * the key "action", and rebuilds it through the nested Factory. The Factory can read from either a
 * Bundle or a SavedStateHandle. Both paths throw on a missing key, on a type that is neither
 * Parcelable nor Serializable, and on a null value, so they never return an instance without an
 * action. Equality, hashCode and toString depend on the action alone.
 */
package com.zenrevan.androidclient.file.action.createrename;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.file.operations.select_name.SelectNameAction;

import java.io.Serializable;

public final class NkSelectFileNameDialogArgs implements NavArgs {
  /**
   * A shared stateless factory; the static fromBundle delegates to it.
   */
  public static final Factory factory = new Factory(null);

  private final SelectNameAction action;

  public NkSelectFileNameDialogArgs(SelectNameAction action) {
    this.action = action;
  }

  public final SelectNameAction getAction() {
    return this.action;
  }

  public static final NkSelectFileNameDialogArgs fromBundle(Bundle bundle) {
    return factory.fromBundle2(bundle);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof NkSelectFileNameDialogArgs)) return false;

    NkSelectFileNameDialogArgs that = (NkSelectFileNameDialogArgs)other;
    if (!Intrinsics.areEqual(this.action, that.action)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // This throws NullPointerException for an instance built with a null action through the public
    // constructor; the factory paths never produce one.
    return this.action.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("NkSelectFileNameDialogArgs(");
    result.append("action=");
    result.append(this.action);
    result.append(")");
    return result.toString();
  }


  public static final class Factory {
    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    private Factory() {
    }

    public final NkSelectFileNameDialogArgs fromBundle2(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set so the stored action's class can be resolved when the value is
      // read back.
      bundle.setClassLoader(NkSelectFileNameDialogArgs.class.getClassLoader());
      if (!bundle.containsKey("action")) {
        throw new IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue");
      }

      // This tests the declared type, not the stored value, so it either fails on every call or
      // never fails.
      if (!Parcelable.class.isAssignableFrom(SelectNameAction.class) && !Serializable.class.isAssignableFrom(SelectNameAction.class)) {
        throw new UnsupportedOperationException(SelectNameAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      // Bundle.get returns the raw stored object; a value of another type fails this cast with
      // ClassCastException.
      SelectNameAction selectNameAction = (SelectNameAction)bundle.get("action");
      if (selectNameAction == null) {
        throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.");
      }

      return new NkSelectFileNameDialogArgs(selectNameAction);
    }

    /**
     * Runs the same checks as fromBundle2 against a SavedStateHandle, which is how
     * NkSelectFileNameViewModel obtains its action.
     */
    public final NkSelectFileNameDialogArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
      Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
      if (!savedStateHandle.contains("action")) {
        throw new IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue");
      }

      if (!Parcelable.class.isAssignableFrom(SelectNameAction.class) && !Serializable.class.isAssignableFrom(SelectNameAction.class)) {
        throw new UnsupportedOperationException(SelectNameAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      SelectNameAction selectNameAction = (SelectNameAction)savedStateHandle.get("action");
      if (selectNameAction == null) {
        throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value");
      }

      return new NkSelectFileNameDialogArgs(selectNameAction);
    }
  }
}
