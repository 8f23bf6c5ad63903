/*
 * Recursively gathers every regular file beneath a directory into a set; a null argument, or any
 * entry whose listFiles returns null because it is not a readable directory, contributes nothing.
 */
package app.filecache;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class FileCollector {
    public static final Collection<File> collectFiles(File file) {
        Set hashSet = new HashSet();
        File[] listFiles = file != null ? file.listFiles() : null;
        if (listFiles != null) {
            for (File child : listFiles) {
                if (child.isFile()) {
                    Intrinsics.checkNotNull(child, "entry");
                    hashSet.add(child);
                } else {
                    // Anything that is not a regular file is searched in turn.
                    hashSet.addAll(FileCollector.collectFiles(child));
                }
            }
        }
        return hashSet;
    }
}
