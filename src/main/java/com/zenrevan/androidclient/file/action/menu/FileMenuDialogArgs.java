/*
 * Carries the three navigation arguments of the file menu dialog. These are a required non-null
 * FsFile, a HomeFolderProperties whose key must be present though its value may be null, and a
 * flag saying whether operations are allowed in the current folder. The nested Factory rebuilds
 * them from a Bundle or a SavedStateHandle, checking keys in the order file, homeFolderProperties,
 * areOperationsAllowedInCurrentFolder, so the first missing key is the one reported. Equality
 * compares all three fields, and hashCode combines them while tolerating a null
 * homeFolderProperties.
 */
package com.zenrevan.androidclient.file.action.menu;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.file.browser.HomeFolderProperties;
import com.evvitia.filesystems.file.operations.FsFile;

import java.io.Serializable;

public final class FileMenuDialogArgs implements NavArgs {
  public static final Factory factory = new Factory(null);

  /**
   * Never null when built through the factory, which rejects a null file.
   */
  private final FsFile file;

  /**
   * May be null: the factory requires only its key, not a value.
   */
  private final HomeFolderProperties homeFolderProperties;

  private final boolean areOperationsAllowedInCurrentFolder;

  public FileMenuDialogArgs(FsFile file, HomeFolderProperties homeFolderProperties,
      boolean areOperationsAllowedInCurrentFolder) {
    this.file = file;
    this.homeFolderProperties = homeFolderProperties;
    this.areOperationsAllowedInCurrentFolder = areOperationsAllowedInCurrentFolder;
  }

  public final boolean getAreOperationsAllowedInCurrentFolder() {
    return this.areOperationsAllowedInCurrentFolder;
  }

  public final FsFile getFile() {
    return this.file;
  }

  public final HomeFolderProperties getHomeFolderProperties() {
    return this.homeFolderProperties;
  }

  public static final FileMenuDialogArgs fromBundle(Bundle bundle) {
    return factory.fromBundle4(bundle);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof FileMenuDialogArgs)) return false;

    FileMenuDialogArgs that = (FileMenuDialogArgs)other;
    // Intrinsics.areEqual accepts nulls, so two instances that both have null homeFolderProperties
    // compare equal.
    if (!Intrinsics.areEqual(this.file, that.file)) return false;
    if (!Intrinsics.areEqual(this.homeFolderProperties, that.homeFolderProperties)) return false;
    if (this.areOperationsAllowedInCurrentFolder != that.areOperationsAllowedInCurrentFolder) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The file hash is used directly because the factories reject a null file.
    int result = this.file.hashCode();
    HomeFolderProperties homeFolderProperties = this.homeFolderProperties;
    // Uses the multiply-by-31 combination; for example, file hash 7, null properties and true give
    // (31*7+0)*31+1 = 6728.
    result = 31 * result + (homeFolderProperties != null ? homeFolderProperties.hashCode() : 0);
    result = 31 * result + (this.areOperationsAllowedInCurrentFolder ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("FileMenuDialogArgs(");
    result.append("file=");
    result.append(this.file);
    result.append(", ");
    result.append("homeFolderProperties=");
    result.append(this.homeFolderProperties);
    result.append(", ");
    result.append("areOperationsAllowedInCurrentFolder=");
    result.append(this.areOperationsAllowedInCurrentFolder);
    result.append(")");
    return result.toString();
  }


  public static final class Factory {
    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    private Factory() {
    }

    public final FileMenuDialogArgs fromBundle4(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set so the stored FsFile and HomeFolderProperties classes can be
      // resolved when read.
      bundle.setClassLoader(FileMenuDialogArgs.class.getClassLoader());
      if (!bundle.containsKey("file")) {
        throw new IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue");
      }

      // This tests the declared type, not the value, so it either fails on every call or never
      // fails.
      if (!Parcelable.class.isAssignableFrom(FsFile.class) && !Serializable.class.isAssignableFrom(FsFile.class)) {
        throw new UnsupportedOperationException(FsFile.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      FsFile sessionFile = (FsFile)bundle.get("file");
      if (sessionFile == null) {
        throw new IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.");
      }

      if (!bundle.containsKey("homeFolderProperties")) {
        throw new IllegalArgumentException("Required argument \"homeFolderProperties\" is missing and does not have an android:defaultValue");
      }

      if (!Parcelable.class.isAssignableFrom(HomeFolderProperties.class) && !Serializable.class.isAssignableFrom(HomeFolderProperties.class)) {
        throw new UnsupportedOperationException(HomeFolderProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      // Unlike file, there is no null check here, so a stored null is accepted and kept.
      HomeFolderProperties homeFolderProperties = (HomeFolderProperties)bundle.get("homeFolderProperties");
      if (!bundle.containsKey("areOperationsAllowedInCurrentFolder")) {
        throw new IllegalArgumentException("Required argument \"areOperationsAllowedInCurrentFolder\" is missing and does not have an android:defaultValue");
      }

      // Presence was checked above, so a missing key never silently becomes false; a stored value
      // of another type would, though, because getBoolean falls back to its default.
      boolean areOperationsAllowedInCurrentFolder = bundle.getBoolean("areOperationsAllowedInCurrentFolder");
      return new FileMenuDialogArgs(sessionFile, homeFolderProperties, areOperationsAllowedInCurrentFolder);
    }

    /**
     * Mirrors fromBundle4, but the handle returns boxed values, so the flag needs its own null
     * check.
     */
    public final FileMenuDialogArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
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

      if (!savedStateHandle.contains("homeFolderProperties")) {
        throw new IllegalArgumentException("Required argument \"homeFolderProperties\" is missing and does not have an android:defaultValue");
      }

      if (!Parcelable.class.isAssignableFrom(HomeFolderProperties.class) && !Serializable.class.isAssignableFrom(HomeFolderProperties.class)) {
        throw new UnsupportedOperationException(HomeFolderProperties.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      HomeFolderProperties homeFolderProperties = (HomeFolderProperties)savedStateHandle.get("homeFolderProperties");
      if (!savedStateHandle.contains("areOperationsAllowedInCurrentFolder")) {
        throw new IllegalArgumentException("Required argument \"areOperationsAllowedInCurrentFolder\" is missing and does not have an android:defaultValue");
      }

      // A stored null must be rejected before the Boolean is unboxed in the constructor call,
      // which would otherwise throw NullPointerException.
      Boolean areOperationsAllowedInCurrentFolder = (Boolean)savedStateHandle.get("areOperationsAllowedInCurrentFolder");
      if (areOperationsAllowedInCurrentFolder == null) {
        throw new IllegalArgumentException("Argument \"areOperationsAllowedInCurrentFolder\" of type boolean does not support null values");
      }

      return new FileMenuDialogArgs(sessionFile, homeFolderProperties, areOperationsAllowedInCurrentFolder);
    }
  }
}
