/*
 * Describes a delete of the given files. The type is a parameter so subclasses such as
 * DeleteCachedTask can reuse it, and the mask constructor supplies Type.Delete when the caller
 * leaves the type out.
 */
package com.evvitia.filesystems.file.operations.tasks;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeleteTask extends FileTask {
    // Default-argument constructor: bit 2 of the mask selects Type.Delete.
    public DeleteTask(List<FsFile> list, Type type, int mask, DefaultConstructorMarker constructorMarker) {
        // Other mask bits are ignored. For example, mask 2 gives Type.Delete whatever type is
        // passed, and mask 0 keeps the passed type.
        this(list, (mask & 2) != 0 ? Type.Delete : type);
    }

    public DeleteTask(@NotNull List<FsFile> files, @NotNull Type type) {
        // No target URL or indicators are passed.
        super(type, files, null, null);
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(type, "type");
    }
}
