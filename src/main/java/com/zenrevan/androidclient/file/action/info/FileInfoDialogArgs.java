/*
 * Carries the single navigation argument of the file info dialog, an FsFile under the key "file",
 * and rebuilds it through the nested Factory. The Factory can read from either a Bundle or a
 * SavedStateHandle. Each path throws on a missing key, on a type that is neither Parcelable nor
 * Serializable, and on a null value, so the factory never returns an instance without a file.
 * Equality, hash and text form use that file only.
 */
package com.zenrevan.androidclient.file.action.info;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.file.operations.FsFile;

import java.io.Serializable;

public final class FileInfoDialogArgs implements NavArgs {
  public static final Factory factory = new Factory(null);

  private final FsFile file;

  public FileInfoDialogArgs(FsFile file) {
    this.file = file;
  }

  public final FsFile getFile() {
    return this.file;
  }

  public static final FileInfoDialogArgs fromBundle(Bundle bundle) {
    return factory.fromBundle3(bundle);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof FileInfoDialogArgs)) return false;

    FileInfoDialogArgs that = (FileInfoDialogArgs)other;
    if (!Intrinsics.areEqual(this.file, that.file)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // This assumes a non-null file, which the factory methods guarantee but the public constructor
    // does not check.
    return this.file.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("FileInfoDialogArgs(");
    result.append("file=");
    result.append(this.file);
    result.append(")");
    return result.toString();
  }


  public static final class Factory {
    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    private Factory() {
    }

    public final FileInfoDialogArgs fromBundle3(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set so the stored FsFile's class can be found when the value is read.
      bundle.setClassLoader(FileInfoDialogArgs.class.getClassLoader());
      if (!bundle.containsKey("file")) {
        throw new IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue");
      }

      // This tests the declared type, not the stored value, so the outcome is the same on every
      // call.
      if (!Parcelable.class.isAssignableFrom(FsFile.class) && !Serializable.class.isAssignableFrom(FsFile.class)) {
        throw new UnsupportedOperationException(FsFile.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      // A stored value of a type other than FsFile would fail this cast with ClassCastException.
      FsFile sessionFile = (FsFile)bundle.get("file");
      if (sessionFile == null) {
        throw new IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.");
      }

      return new FileInfoDialogArgs(sessionFile);
    }

    /**
     * Applies the same key, type and null checks as fromBundle3 to values held in a
     * SavedStateHandle.
     */
    public final FileInfoDialogArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
      Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
      if (!savedStateHandle.contains("file")) {
        throw new IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue");
      }

      if (!Parcelable.class.isAssignableFrom(FsFile.class) && !Serializable.class.isAssignableFrom(FsFile.class)) {
        throw new UnsupportedOperationException(FsFile.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      FsFile sessionFile = (FsFile)savedStateHandle.get("file");
      if (sessionFile == null) {
        throw new IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value");
      }

      return new FileInfoDialogArgs(sessionFile);
    }
  }
}
