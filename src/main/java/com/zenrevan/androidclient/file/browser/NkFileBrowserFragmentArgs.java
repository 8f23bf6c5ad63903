/*
 * Holds the single required navigation argument, a FileBrowserRoot under the key "root", and
 * rebuilds it from a Bundle or a SavedStateHandle. The static fromBundle and fromSavedStateHandle
 * delegate to one shared Factory. Both paths check, in order, that the key is present, that
 * FileBrowserRoot is Parcelable or Serializable, and that the stored value is non-null, throwing
 * otherwise. Equality, hash and text form depend only on root.
 */
package com.zenrevan.androidclient.file.browser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.file.browser.FileBrowserRoot;

import java.io.Serializable;

public final class NkFileBrowserFragmentArgs implements NavArgs {
  /**
   * Shared stateless factory used by both static builders.
   */
  public static final Factory factory = new Factory(null);

  private final FileBrowserRoot root;

  public NkFileBrowserFragmentArgs(FileBrowserRoot root) {
    // A null root is rejected here, which is why hashCode can dereference root without a check.
    Intrinsics.checkNotNullParameter(root, "root");
    this.root = root;
  }

  public final FileBrowserRoot getRoot() {
    return root;
  }

  public static final NkFileBrowserFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    return factory.fromSavedStateHandle(savedStateHandle);
  }

  public static final NkFileBrowserFragmentArgs fromBundle(Bundle bundle) {
    return factory.fromBundle(bundle);
  }

  public boolean equals(Object object) {
    if (this == object)
      return true;
    // A null argument gives a null class, so the comparison fails and false is returned.
    if (!Intrinsics.areEqual(getClass(), object == null ? null : object.getClass()))
      return false;
    NkFileBrowserFragmentArgs other = (NkFileBrowserFragmentArgs) object;
    if (!Intrinsics.areEqual(root, other.root))
      return false;
    return true;
  }

  public int hashCode() {
    int result = root.hashCode();
    return result;
  }

  public String toString() {
    return "NkFileBrowserFragmentArgs(root=" + root + ")";
  }

  public static final class Factory {
    /**
     * Takes a Kotlin marker that is ignored, then delegates to the private constructor.
     */
    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    private Factory() {}

    public final NkFileBrowserFragmentArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set before any read, so the bundle can rebuild the app's
      // FileBrowserRoot class.
      bundle.setClassLoader(NkFileBrowserFragmentArgs.class.getClassLoader());
      if (!bundle.containsKey("root"))
        throw new IllegalArgumentException("Required argument \"root\" is missing and does not have an android:defaultValue");
      // Checks the declared class, not the stored value, so for a given build it either always
      // passes or always throws.
      if (!Parcelable.class.isAssignableFrom(FileBrowserRoot.class) && !Serializable.class.isAssignableFrom(FileBrowserRoot.class))
        throw new UnsupportedOperationException(FileBrowserRoot.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      FileBrowserRoot root = (FileBrowserRoot) bundle.get("root");
      // The key can exist with a null value; that case is rejected separately from a missing key.
      if (root == null)
        throw new IllegalArgumentException("Argument \"root\" is marked as non-null but was passed a null value.");
      return new NkFileBrowserFragmentArgs(root);
    }

    public final NkFileBrowserFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
      Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
      // Same checks and order as fromBundle, but reading from the handle, which needs no class
      // loader.
      if (!savedStateHandle.contains("root"))
        throw new IllegalArgumentException("Required argument \"root\" is missing and does not have an android:defaultValue");
      if (!Parcelable.class.isAssignableFrom(FileBrowserRoot.class) && !Serializable.class.isAssignableFrom(FileBrowserRoot.class))
        throw new UnsupportedOperationException(FileBrowserRoot.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      FileBrowserRoot root = (FileBrowserRoot) savedStateHandle.get("root");
      if (root == null)
        throw new IllegalArgumentException("Argument \"root\" is marked as non-null but was passed a null value");
      return new NkFileBrowserFragmentArgs(root);
    }
  }
}
