/*
 * Holds the navigation arguments for the share-folder dialog: one required FsUrl under the key
 * "folderUrl". Instances are built directly, or read back through Companion from either a Bundle
 * or a SavedStateHandle. Both readers apply the same checks and throw rather than return args
 * without a URL. Equality, hash code and string form depend on the URL alone.
 */
package com.zenrevan.androidclient.file.share;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.connections.FsUrl;
import androidx.navigation.NavArgs;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ShareFolderDialogArgs implements NavArgs {
   
   /**
    * Static holder of the readers; its public constructor takes a DefaultConstructorMarker and
    * only delegates to the private one.
    */
   public static final Companion Companion = new Companion(null);
   
   private final FsUrl folderUrl;
   
   public ShareFolderDialogArgs(FsUrl folderUrl) {
      Intrinsics.checkNotNullParameter(folderUrl, "folderUrl");
      this.folderUrl = folderUrl;
   }
   
   public final FsUrl getFolderUrl() {
      return this.folderUrl;
   }
   
   /**
    * Static shortcut so Java callers can write ShareFolderDialogArgs.fromBundle(bundle) without
    * naming Companion.
    */
   public static final ShareFolderDialogArgs fromBundle(Bundle bundle) {
      return Companion.fromBundle(bundle);
   }
   
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ShareFolderDialogArgs)) {
         return false;
      }

      ShareFolderDialogArgs that = (ShareFolderDialogArgs)other;
      if (!Intrinsics.areEqual(this.folderUrl, that.folderUrl)) {
         return false;
      }
      return true;
   }
   
   @Override
   public int hashCode() {
      // The constructor rejects a null URL, so hashCode can dereference it without a null branch.
      return this.folderUrl.hashCode();
   }
   
   @Override
   public String toString() {
      return "ShareFolderDialogArgs(folderUrl=" + this.folderUrl + ")";
   }
   
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
      
      private Companion() {
         super();
      }
      
      public final ShareFolderDialogArgs fromBundle(Bundle bundle) {
         Intrinsics.checkNotNullParameter(bundle, "bundle");
         // Setting the class loader first lets the bundle unparcel FsUrl, an app class, when get
         // is called below.
         bundle.setClassLoader(ShareFolderDialogArgs.class.getClassLoader());
         FsUrl url;
         if (bundle.containsKey("folderUrl")) {
            // The test is on the FsUrl class, not on the stored value, so if FsUrl were neither
            // Parcelable nor Serializable, every call would fail here even with the key present.
            if (Parcelable.class.isAssignableFrom(FsUrl.class) || Serializable.class.isAssignableFrom(FsUrl.class)) {
               url = (FsUrl)bundle.get("folderUrl");
               // A key that is present but holds null is rejected with its own message, separate
               // from the missing-key error.
               if (url == null) {
                  throw new IllegalArgumentException("Argument \"folderUrl\" is marked as non-null but was passed a null value.");
               }
            } else {
               throw new UnsupportedOperationException(FsUrl.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         } else {
            throw new IllegalArgumentException("Required argument \"folderUrl\" is missing and does not have an android:defaultValue");
         }

         return new ShareFolderDialogArgs(url);
      }
      
      public final ShareFolderDialogArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
         Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
         FsUrl url;
         // Mirrors fromBundle without the class loader step, so both sources reject a missing key
         // or a null value in the same way.
         if (savedStateHandle.contains("folderUrl")) {
            if (Parcelable.class.isAssignableFrom(FsUrl.class) || Serializable.class.isAssignableFrom(FsUrl.class)) {
               url = (FsUrl)savedStateHandle.get("folderUrl");
               if (url == null) {
                  throw new IllegalArgumentException("Argument \"folderUrl\" is marked as non-null but was passed a null value");
               }
            } else {
               throw new UnsupportedOperationException(FsUrl.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         } else {
            throw new IllegalArgumentException("Required argument \"folderUrl\" is missing and does not have an android:defaultValue");
         }

         return new ShareFolderDialogArgs(url);
      }
   }
}
