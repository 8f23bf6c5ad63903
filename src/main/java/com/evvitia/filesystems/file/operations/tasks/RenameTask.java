/*
 * Describes renaming one file. oldFile is both the task's single file and a separate field, stored
 * next to newName. Nothing here checks the content of newName beyond non-null.
 */
package com.evvitia.filesystems.file.operations.tasks;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.file.operations.FsFile;

import org.jetbrains.annotations.NotNull;

public final class RenameTask extends FileTask {
    private final String newName;
    private final FsFile oldFile;

    public RenameTask(@NotNull FsFile oldFile, @NotNull String newName) {
        // singletonList accepts null, so a null oldFile still reaches the named check below.
        super(Type.Rename, java.util.Collections.singletonList(oldFile), null, null);
        Intrinsics.checkNotNullParameter(oldFile, "oldFile");
        Intrinsics.checkNotNullParameter(newName, "newName");
        this.oldFile = oldFile;
        this.newName = newName;
    }

    public final String getNewName() {
        return this.newName;
    }

    public final FsFile getOldFile() {
        return this.oldFile;
    }
}
