package datastore.files;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;

/**
 * Gets a File object with the given name inside the "datastore" directory of the application's
 * files directory.
 */
public abstract class DataStoreFilesKt {
   /**
    * Always resolves against the application context's files directory, whichever context is
    * passed. The file itself is not created.
    */
   public static final File dataStoreFile(Context $this$dataStoreFile, String fileName) {
      Intrinsics.checkNotNullParameter($this$dataStoreFile, "<this>");
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      // A fileName containing slashes produces nested paths under "datastore/".
      return new File($this$dataStoreFile.getApplicationContext().getFilesDir(), "datastore/" + fileName);
   }
}
